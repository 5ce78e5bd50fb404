/*
 * Res is the root receiver: its empty nested objects only serve as targets for the generated
 * extension properties. readBytes and getUri resolve paths relative to the package's resource
 * directory.
 */
package com.lanrovia.game.ui.resources

import java.net.URISyntaxException
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.MissingResourceException
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@OptIn(ExperimentalResourceApi::class)
object Res {
  object array

  object drawable

  object font

  object plurals

  object string

  /**
   * Callers pass the path below the resource directory, for example "drawable/piece_bb.xml".
   */
  suspend fun readBytes(path: String): ByteArray = readResourceBytes("composeResources/com.lanrovia.game.ui.resources/" + path)

  @Throws(URISyntaxException::class, MissingResourceException::class)
  fun getUri(path: String): String = getResourceUri("composeResources/com.lanrovia.game.ui.resources/" + path)
}
