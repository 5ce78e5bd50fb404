package com.lanrovia.game.ui.save

import com.lanrovia.game.core.run.RunState
import com.lanrovia.game.core.save.SaveCodec
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Save boundary for the day-run.
 * [push] updates the latest snapshot synchronously; a single coroutine writes it to disk, so
 * only the newest state is written. [restore] decodes the file directly.
 */
class FileSaveQueue(private val file: File, scope: CoroutineScope) {

  /**
   * StateFlow keeps only the newest value, so rapid pushes collapse; null means nothing pushed yet
   * and is never written.
   */
  private val latest = MutableStateFlow<String?>(null)

  init {
    file.parentFile?.mkdirs()
    scope.launch(Dispatchers.IO) {
      // A failed write is swallowed so the collector survives for the next push.
      latest.filterNotNull().collect { text -> runCatching { file.writeText(text) } }
    }
  }

  /** Replaces the pending snapshot; the background writer persists it. Never blocks. */
  fun push(text: String) {
    latest.value = text
  }

  /** The last persisted snapshot, or null when none exists or it is unreadable (fresh-start). */
  fun restore(): RunState? = runCatching { SaveCodec.decode(file.readText()) }.getOrNull()
}
