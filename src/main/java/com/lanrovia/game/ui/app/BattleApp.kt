package com.lanrovia.game.ui.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.lanrovia.game.ui.audio.AudioBus
import com.lanrovia.game.ui.audio.AudioEffects
import com.lanrovia.game.ui.audio.LocalAudio
import com.lanrovia.game.ui.battle.BattleEvent
import com.lanrovia.game.ui.battle.BattleViewModel
import com.lanrovia.game.ui.battle.RunPhase
import com.lanrovia.game.ui.glossary.LocalGlossary
import com.lanrovia.game.ui.glossary.LocalTermOpener
import com.lanrovia.game.ui.glossary.TermCardOverlay
import com.lanrovia.game.ui.onboarding.nextOnboardingHint
import com.lanrovia.game.ui.onboarding.OnboardingHint
import com.lanrovia.game.ui.onboarding.OnboardingOverlay
import com.lanrovia.game.ui.prefs.AppLanguageProvider
import com.lanrovia.game.ui.prefs.LocalUiPrefs
import com.lanrovia.game.ui.prefs.MemoryUiPrefsStore
import com.lanrovia.game.ui.prefs.UiPrefs
import com.lanrovia.game.ui.prefs.UiPrefsController
import com.lanrovia.game.ui.prefs.UiPrefsStore
import com.lanrovia.game.ui.prefs.rememberUiPrefsController
import com.lanrovia.game.ui.screens.battle.BattleScreen
import com.lanrovia.game.ui.screens.run.PlacementScreen
import com.lanrovia.game.ui.screens.run.ResultsScreen
import com.lanrovia.game.ui.screens.run.RunOverScreen
import com.lanrovia.game.ui.screens.run.ShopScreen
import com.lanrovia.game.ui.screens.run.WheelScreen
import com.lanrovia.game.ui.settings.LanguageChooseScreen
import com.lanrovia.game.ui.settings.OldRunDialog
import com.lanrovia.game.ui.settings.RulesOverlay
import com.lanrovia.game.ui.settings.SettingsButton
import com.lanrovia.game.ui.settings.SettingsOverlay
import com.lanrovia.game.ui.theme.Dimens
import com.lanrovia.game.ui.theme.LanroviaTheme
import com.lanrovia.game.ui.update.RemoteVersion
import com.lanrovia.game.ui.update.UpdateService

/**
 * Root battle-mode app composable. Collects the [BattleViewModel]'s state and
 * routes the run to the right screen:
 *
 *  * a [RunPhase.RUN_OVER] phase → the run-over screen,
 *  * pending battle results → the results screen,
 *  * an open wheel result (or a [RunPhase.WHEEL] room) → the prize wheel,
 *  * a [RunPhase.PLACEMENT] room → placement,
 *  * a [RunPhase.SHOP] room → the shop,
 *  * otherwise → the battle screen.
 *
 * Settings are a one-tap overlay ([SettingsButton] → [SettingsOverlay]) available on
 * every screen.
 *
 * @param viewModel the fight loop view-model.
 * @param prefsStore where settings + one-shot hints persist; defaults to a memory store.
 * @param audio audio/haptics bus; silent by default.
 * @param appVersion the installed version.
 * @param updateService the release-feed client; `null` skips the startup check.
 * @param oldRunFromPreviousVersion initial value of the pending old-run flag.
 */
@Composable
fun BattleApp(
    viewModel: BattleViewModel,
    prefsStore: UiPrefsStore = remember { MemoryUiPrefsStore(UiPrefs(hintsSeen = OnboardingHint.ALL_KEYS)) },
    audio: AudioBus = AudioBus.Silent,
    appVersion: AppVersion = AppVersion("dev", 0),
    updateService: UpdateService? = null,
    oldRunFromPreviousVersion: Boolean = false,
) {
    LanroviaTheme {
        // With the default memory store every hint key starts as seen, so no onboarding hint
        // appears unless a store is passed in.
        val prefsController = rememberUiPrefsController(prefsStore)
        val prefs = prefsController.prefs
        // Sync the audio bus to the persisted music/SFX levels on start and on change.
        LaunchedEffect(prefs.musicVolume, prefs.sfxVolume) {
            audio.setVolumes(prefs.musicVolume, prefs.sfxVolume)
        }
        // Startup update check; skipped when no update service is given.
        var update by remember { mutableStateOf<RemoteVersion?>(null) }
        // Keyed only on updateService, so the check runs once per service instance. A new
        // appVersion alone does not re-run it. The check is cancelled if BattleApp leaves
        // composition.
        LaunchedEffect(updateService) {
            if (updateService != null) {
                // A null result means no update is offered. It also replaces any earlier result.
                update = updateService.checkForUpdate(appVersion)
            }
        }
        // Overlay open-state — all local; the view-model never sees this.
        val settingsOpen = remember { mutableStateOf(false) }
        val rulesOpen = remember { mutableStateOf(false) }
        val oldRunPending = remember { mutableStateOf(oldRunFromPreviousVersion) }
        // Term currently opened from the glossary; null when none is open.
        val openTerm = remember { mutableStateOf<String?>(null) }
        AppLanguageProvider(prefs.language) {
            // The opener lambda is remembered so every composition provides the same instance. It
            // only records the term in openTerm.
            CompositionLocalProvider(
                LocalAppVersion provides appVersion,
                LocalAudio provides audio,
                LocalUiPrefs provides prefsController,
                LocalGlossary provides viewModel.glossary,
                LocalTermOpener provides remember { { term: String -> openTerm.value = term } },
            ) {
                // Overlay flags are passed as MutableState so the content can flip them, while the
                // state itself lives at this level.
                // The first launch asks for the language before anything else is shown.
                if (prefs.needsLanguageChoice) {
                    LanguageChooseScreen(onChoose = prefsController::setLanguage)
                } else {
                    BattleAppContent(
                        viewModel = viewModel,
                        prefsController = prefsController,
                        audio = audio,
                        settingsOpen = settingsOpen,
                        rulesOpen = rulesOpen,
                        update = update,
                        onDismissUpdate = { update = null },
                        onDownload = { url -> updateService?.openDownload(url) },
                        appVersion = appVersion,
                        oldRunPending = oldRunPending,
                        openTerm = openTerm,
                    )
                }
            }
        }
    }
}

/**
 * Screen routing priority (top-to-bottom):
 * 1. [RunPhase.RUN_OVER] → [RunOverScreen].
 * 2. results non-null → [ResultsScreen].
 * 3. wheel result non-null or phase=[RunPhase.WHEEL] → [WheelScreen].
 * 4. phase=[RunPhase.PLACEMENT] → [PlacementScreen].
 * 5. phase=[RunPhase.SHOP] → [ShopScreen].
 * 6. otherwise → [BattleScreen].
 */
@Composable
private fun BattleAppContent(
    viewModel: BattleViewModel,
    prefsController: UiPrefsController,
    audio: AudioBus,
    settingsOpen: MutableState<Boolean>,
    rulesOpen: MutableState<Boolean>,
    update: RemoteVersion?,
    onDismissUpdate: () -> Unit,
    onDownload: (String) -> Unit,
    appVersion: AppVersion,
    oldRunPending: MutableState<Boolean>,
    openTerm: MutableState<String?>,
) {
    val prefs = prefsController.prefs
    val state by viewModel.state.collectAsState()

    // Audio + haptics fire from state edges.
    AudioEffects(state = state, audio = audio, vibration = prefs.vibration)

    // The hint follows the screen that is rendered below, using the same routing order.
    val shownScreen = when {
        // Pending results count as RUN_OVER here, so the results screen gets the run-over hint.
        // Keep this order in step with the screen `when` below, or the hint will describe a screen
        // that isn't shown.
        state.phase == RunPhase.RUN_OVER || state.results != null -> RunPhase.RUN_OVER
        state.wheelResult != null || state.phase == RunPhase.WHEEL -> RunPhase.WHEEL
        state.phase == RunPhase.PLACEMENT -> RunPhase.PLACEMENT
        state.phase == RunPhase.SHOP -> RunPhase.SHOP
        else -> RunPhase.BATTLE
    }
    // The hint is recomputed from hintsSeen on every composition. Marking one hint seen moves
    // straight on to the next unseen hint for the same screen, or to null.
    val hint = nextOnboardingHint(
        phase = shownScreen,
        hasGambits = state.gambits.isNotEmpty(),
        seen = prefs.hintsSeen,
    )

    // A run saved by an older build waits for the player's choice. The run's own stamp is checked too,
    // so once acknowledged (the run is re-stamped) the dialog does not come back.
    val oldRun = oldRunPending.value && state.run.appVersionCode < appVersion.code

    // The board is busy while input is locked or a shop modal / card is shown.
    val boardBusy = state.inputLocked || state.shopModal != null || state.card != null

    // Box draws children in order, so each later child sits on top. Draw order is: screen,
    // settings button, hint, settings, rules, the old-run dialog, then a glossary term on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(WindowInsets.safeDrawing),
        contentAlignment = Alignment.TopStart,
    ) {
        // Copying to a local lets the branch below pass `results` as non-null without `!!`.
        val results = state.results
        // Branch order decides ties. RUN_OVER beats pending results, and both beat an open wheel
        // result. A non-null wheelResult shows the wheel even when the phase says PLACEMENT or
        // SHOP.
        when {
            state.phase == RunPhase.RUN_OVER -> {
                RunOverScreen(state = state, onEvent = viewModel::onEvent)
            }
            results != null -> {
                ResultsScreen(results = results, onEvent = viewModel::onEvent)
            }
            // wheelResult is checked alongside the phase, so the wheel stays up while a result is
            // open, whatever the room phase is.
            state.wheelResult != null || state.phase == RunPhase.WHEEL -> {
                WheelScreen(state = state, onEvent = viewModel::onEvent)
            }
            state.phase == RunPhase.PLACEMENT -> {
                PlacementScreen(state = state, onEvent = viewModel::onEvent)
            }
            state.phase == RunPhase.SHOP -> {
                ShopScreen(state = state, onEvent = viewModel::onEvent)
            }
            else -> {
                BattleScreen(state = state, onEvent = viewModel::onEvent)
            }
        }

        // Settings trigger floats at a fixed corner on every screen.
        SettingsButton(
            onOpen = { settingsOpen.value = true },
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(Dimens.tinySpacing),
        )

        // Hint overlay is suppressed while any overlay is open or the board is busy.
        val blocked = settingsOpen.value || rulesOpen.value || boardBusy || oldRun
        // Only dismissing or skipping persists anything. A hint hidden because the board is busy
        // comes back once it is free.
        if (hint != null && !blocked) {
            OnboardingOverlay(
                hint = hint,
                onGotIt = { prefsController.markHintSeen(hint.key) },
                onSkip = { prefsController.skipAllHints() },
            )
        }

        // Opening rules first closes settings, so at most one of the two overlays is open through
        // these callbacks.
        if (settingsOpen.value) {
            SettingsOverlay(
                controller = prefsController,
                onClose = { settingsOpen.value = false },
                onRules = {
                    settingsOpen.value = false
                    rulesOpen.value = true
                },
                update = update,
                onDownload = {
                    update?.let { onDownload(it.url) }
                    onDismissUpdate()
                },
            )
        }

        // Rules overlay, opened from settings.
        if (rulesOpen.value) {
            RulesOverlay(onClose = { rulesOpen.value = false })
        }

        // The old-run choice: keep the run (re-stamped) or start a new one.
        if (oldRun) {
            OldRunDialog(
                onContinue = {
                    oldRunPending.value = false
                    viewModel.onEvent(BattleEvent.AckOldRun(startNew = false))
                },
                onStartNew = {
                    oldRunPending.value = false
                    viewModel.onEvent(BattleEvent.AckOldRun(startNew = true))
                },
            )
        }

        // A glossary term opened from an underlined word, on top of everything.
        openTerm.value?.let { term -> TermCardOverlay(term) { openTerm.value = null } }
    }
}
