package com.lanrovia.game

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lanrovia.game.ui.app.AppVersion
import com.lanrovia.game.ui.battle.BattleViewModel
import com.lanrovia.game.ui.content.ContentLoader
import com.lanrovia.game.ui.prefs.FileUiPrefsStore
import com.lanrovia.game.ui.prefs.UiPrefsStore
import com.lanrovia.game.ui.save.FileSaveQueue
import com.lanrovia.game.ui.save.RunBootstrap
import com.lanrovia.game.ui.update.UpdateService
import java.io.File

/**
 * Activity-scoped holder of what [MainActivity] hands to BattleApp: the battle view-model over
 * the saved or a new run, the settings store, the update service and the installed version. It
 * survives configuration changes, so the run and the settings store outlive a recreated activity.
 */
class BattleHolderViewModel(application: Application) : AndroidViewModel(application) {

    // Each piece needs the one before it, so the declaration order matters.
    private val balance = ContentLoader.loadBalance()
    private val content = ContentLoader.loadRunContent()
    private val saveQueue = FileSaveQueue(File(application.filesDir, "run.json"), viewModelScope)
    private val start = RunBootstrap.initialRun(saveQueue.restore(), balance, BuildConfig.VERSION_CODE)

    val appVersion = AppVersion(BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE)

    /** One instance for the process's life: the settings controller is keyed on it. */
    val prefsStore: UiPrefsStore = FileUiPrefsStore(File(application.filesDir, "ui_prefs.properties"))

    val updateService: UpdateService? =
        AndroidUpdateService(application, File(application.filesDir, "update_check_day"))

    val oldRunFromPreviousVersion: Boolean = start.oldRunFromPreviousVersion

    // baseConfig is the shipped balance: the run's own config is read from the save and may be stale.
    val battle = BattleViewModel(
        initialRun = start.run,
        content = content,
        scope = viewModelScope,
        persist = saveQueue::push,
        baseConfig = balance,
        appVersionCode = BuildConfig.VERSION_CODE,
    )
}
