package com.lanrovia.game.ui.save

import com.lanrovia.game.core.meta.MetaCodec
import com.lanrovia.game.core.meta.PlayerProfile
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Independent store for the player-profile slice.
 * [push] updates the latest snapshot synchronously; one coroutine writes it to disk so only
 * the newest state is written; [restore] decodes the file.
 *
 * The profile lives apart from the day-run file ([FileSaveQueue]).
 */
class ProfileStore(private val file: File, scope: CoroutineScope) {

  /**
   * Conflated: a push equal to the current value triggers no write; the initial null is never
   * written.
   */
  private val latest = MutableStateFlow<String?>(null)

  init {
    file.parentFile?.mkdirs()
    scope.launch(Dispatchers.IO) {
      // A failed write is swallowed so the collector keeps running and later pushes are still
      // written.
      latest.filterNotNull().collect { text -> runCatching { file.writeText(text) } }
    }
  }

  /** Replaces the pending snapshot; the background writer persists it. Never blocks. */
  fun push(text: String) {
    latest.value = text
  }

  /**
   * The last persisted profile. A missing or unreadable file is not an error — the player
   * starts from [PlayerProfile.EMPTY].
   */
  fun restore(): PlayerProfile =
    runCatching { MetaCodec.decode(file.readText()) }.getOrElse { PlayerProfile.EMPTY }
}
