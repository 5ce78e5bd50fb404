/*
 * Declares twelve drawable handles on Res.drawable, each a lazily built DrawableResource pointing
 * at one XML file under a shared resource directory. A collector function then registers every
 * handle under its bare name, feeding the map built in allDrawableResources. Reading a property,
 * directly or through the collector, creates its handle once and reuses it after that.
 */
package com.lanrovia.game.ui.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * The same prefix is hard-coded in Res.readBytes and Res.getUri, so the three must stay equal.
 */
private const val MD: String = "composeResources/com.lanrovia.game.ui.resources/"
/**
 * The id carries a "drawable:" prefix, and the single ResourceItem has an empty qualifier set, so
 * that one file is the only candidate in every configuration. For piece_bb the path resolves to MD
 * + "drawable/piece_bb.xml".
 */
val Res.drawable.piece_bb: DrawableResource by lazy {
      DrawableResource("drawable:piece_bb", setOf(
        ResourceItem(setOf(), "${MD}drawable/piece_bb.xml", -1, -1),
      ))
    }

val Res.drawable.piece_bk: DrawableResource by lazy {
      DrawableResource("drawable:piece_bk", setOf(
        ResourceItem(setOf(), "${MD}drawable/piece_bk.xml", -1, -1),
      ))
    }

val Res.drawable.piece_bn: DrawableResource by lazy {
      DrawableResource("drawable:piece_bn", setOf(
        ResourceItem(setOf(), "${MD}drawable/piece_bn.xml", -1, -1),
      ))
    }

val Res.drawable.piece_bp: DrawableResource by lazy {
      DrawableResource("drawable:piece_bp", setOf(
        ResourceItem(setOf(), "${MD}drawable/piece_bp.xml", -1, -1),
      ))
    }

val Res.drawable.piece_bq: DrawableResource by lazy {
      DrawableResource("drawable:piece_bq", setOf(
        ResourceItem(setOf(), "${MD}drawable/piece_bq.xml", -1, -1),
      ))
    }

val Res.drawable.piece_br: DrawableResource by lazy {
      DrawableResource("drawable:piece_br", setOf(
        ResourceItem(setOf(), "${MD}drawable/piece_br.xml", -1, -1),
      ))
    }

val Res.drawable.piece_wb: DrawableResource by lazy {
      DrawableResource("drawable:piece_wb", setOf(
        ResourceItem(setOf(), "${MD}drawable/piece_wb.xml", -1, -1),
      ))
    }

val Res.drawable.piece_wk: DrawableResource by lazy {
      DrawableResource("drawable:piece_wk", setOf(
        ResourceItem(setOf(), "${MD}drawable/piece_wk.xml", -1, -1),
      ))
    }

val Res.drawable.piece_wn: DrawableResource by lazy {
      DrawableResource("drawable:piece_wn", setOf(
        ResourceItem(setOf(), "${MD}drawable/piece_wn.xml", -1, -1),
      ))
    }

val Res.drawable.piece_wp: DrawableResource by lazy {
      DrawableResource("drawable:piece_wp", setOf(
        ResourceItem(setOf(), "${MD}drawable/piece_wp.xml", -1, -1),
      ))
    }

val Res.drawable.piece_wq: DrawableResource by lazy {
      DrawableResource("drawable:piece_wq", setOf(
        ResourceItem(setOf(), "${MD}drawable/piece_wq.xml", -1, -1),
      ))
    }

/**
 * All twelve declarations share this shape: the id, file stem and property name are the same
 * string, and every item passes the same pair of -1 arguments.
 */
val Res.drawable.piece_wr: DrawableResource by lazy {
      DrawableResource("drawable:piece_wr", setOf(
        ResourceItem(setOf(), "${MD}drawable/piece_wr.xml", -1, -1),
      ))
    }

/**
 * Map keys are the bare names without the "drawable:" prefix used in the ids. For example,
 * "piece_wr" maps to the handle whose id is "drawable:piece_wr". Each put reads the property,
 * which also triggers that handle's lazy creation.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  map.put("piece_bb", Res.drawable.piece_bb)
  map.put("piece_bk", Res.drawable.piece_bk)
  map.put("piece_bn", Res.drawable.piece_bn)
  map.put("piece_bp", Res.drawable.piece_bp)
  map.put("piece_bq", Res.drawable.piece_bq)
  map.put("piece_br", Res.drawable.piece_br)
  map.put("piece_wb", Res.drawable.piece_wb)
  map.put("piece_wk", Res.drawable.piece_wk)
  map.put("piece_wn", Res.drawable.piece_wn)
  map.put("piece_wp", Res.drawable.piece_wp)
  map.put("piece_wq", Res.drawable.piece_wq)
  // A drawable declared above but never put here would not appear in allDrawableResources.
  map.put("piece_wr", Res.drawable.piece_wr)
}
