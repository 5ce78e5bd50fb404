/*
 * Builds one map per resource kind from bare name to resource handle, exposed as extension
 * properties on Res. Each map is filled once, on first read, by `lazy`. Only the drawable and
 * string maps call collector functions; the array, plural and font maps are created empty.
 */
package com.lanrovia.game.ui.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
    val map = mutableMapOf<String, DrawableResource>()
    _collectCommonMainDrawable0Resources(map)
    map
}

val Res.allStringResources: Map<String, StringResource> by lazy {
    val map = mutableMapOf<String, StringResource>()
    _collectCommonMainString0Resources(map)
    // All three string collectors write into the same map, so its contents are their combined
    // entries.
    _collectCommonMainString1Resources(map)
    _collectCommonMainString2Resources(map)
    map
}

val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy {
    // Nothing is added here, so any lookup in this map returns null.
    mutableMapOf<String, StringArrayResource>()
}

val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy {
    mutableMapOf<String, PluralStringResource>()
}

val Res.allFontResources: Map<String, FontResource> by lazy {
    mutableMapOf<String, FontResource>()
}
