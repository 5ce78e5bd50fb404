/*
 * Runs the full Compose UI headless for tests. Each SceneDriver composes BattleApp into an
 * ImageComposeScene, advances a virtual clock by hand, and finds and clicks controls through the
 * semantics tree. Work the view-model posts to its StepDispatcher runs only inside settle, which
 * interleaves that work with rendered frames. Every click ends by settling, so the screen reflects
 * finished view-model state. RecordingAudio keeps the sound cues for assertions, and settledPrefs
 * gives a store with the language chosen and every hint marked seen.
 */
package com.lanrovia.game.ui

import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.Density
import com.lanrovia.game.ui.app.AppVersion
import com.lanrovia.game.ui.app.BattleApp
import com.lanrovia.game.ui.audio.AudioBus
import com.lanrovia.game.ui.audio.MusicTrack
import com.lanrovia.game.ui.audio.SoundFx
import com.lanrovia.game.ui.battle.BattleViewModel
import com.lanrovia.game.ui.onboarding.OnboardingHint
import com.lanrovia.game.ui.prefs.Lang
import com.lanrovia.game.ui.prefs.MemoryUiPrefsStore
import com.lanrovia.game.ui.prefs.UiPrefs
import com.lanrovia.game.ui.prefs.UiPrefsStore
import com.lanrovia.game.ui.update.UpdateService
import org.junit.Assert.fail

/** Sound cues the app played, in order. */
class RecordingAudio : AudioBus {
    /**
     * Cues in play order. Only play records anything; music and volume calls are ignored.
     */
    val played = mutableListOf<SoundFx>()
    override fun play(fx: SoundFx) {
        played += fx
    }
    override fun music(track: MusicTrack, crumbleLayer: Boolean) = Unit
    override fun setVolumes(music: Float, sfx: Float) = Unit
}

/** English, with every hint already seen. */
fun settledPrefs(): UiPrefsStore = MemoryUiPrefsStore(UiPrefs(hintsSeen = OnboardingHint.ALL_KEYS, language = Lang.EN))

/**
 * [BattleApp] over [vm], composed off-screen on a phone-sized scene (1080×2400 px at density
 * 2.625). Controls are found by their text or test tag in the merged semantics tree and clicked
 * by touch at their centre.
 */
@OptIn(ExperimentalComposeUiApi::class, InternalComposeUiApi::class)
class SceneDriver(
    val vm: BattleViewModel,
    private val steps: StepDispatcher,
    prefsStore: UiPrefsStore = settledPrefs(),
    val audio: RecordingAudio = RecordingAudio(),
    appVersion: AppVersion = AppVersion("0.1.4", APP_CODE),
    updateService: UpdateService? = null,
    oldRunFromPreviousVersion: Boolean = false,
) : AutoCloseable {
    // Virtual frame time in nanoseconds, passed to render. Only settle advances it, so animations
    // move at the test's pace.
    private var nanos = 0L
    // The height comes from SCREEN_HEIGHT, so click's off-screen check uses the same bottom edge.
    private val scene = ImageComposeScene(1080, SCREEN_HEIGHT.toInt(), Density(2.625f)) {
        // remember keeps one store instance across recompositions.
        BattleApp(vm, remember { prefsStore }, audio, appVersion, updateService, oldRunFromPreviousVersion)
    }

    init {
        // Renders the first frames during construction, so the first screen is ready before any
        // lookup.
        settle()
    }

    /** Runs the view-model's pending work and renders [frames] frames 100 ms apart. */
    fun settle(frames: Int = 10) = repeat(frames) {
        // Pending coroutine work runs before each frame, so the frame shows state that the last
        // event's posted work produced.
        steps.runPending()
        nanos += 100_000_000L
        // The rendered image is closed at once, since only the composition and its semantics are
        // read.
        scene.render(nanos).close()
    }

    // Collects nodes from every semantics owner of the scene, with merging on, so a control's
    // child texts sit on the control's own node.
    fun nodes(): List<SemanticsNode> =
        scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = true) }

    // Visible text and content descriptions both count, so a control without text can be found by
    // its description.
    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun SemanticsNode.tag(): String? = config.getOrNull(SemanticsProperties.TestTag)

    /** Every text on screen, for failure messages. */
    fun shownTexts(): List<String> = nodes().flatMap { it.texts() }

    fun has(text: String): Boolean = nodes().any { text in it.texts() }
    fun hasTag(tag: String): Boolean = nodes().any { it.tag() == tag }

    fun node(text: String): SemanticsNode =
        nodes().lastOrNull { text in it.texts() } ?: fail("no \"$text\" on screen: ${shownTexts()}") as Nothing

    fun tagged(tag: String): SemanticsNode =
        nodes().lastOrNull { it.tag() == tag } ?: fail("no tag $tag on screen: ${shownTexts()}") as Nothing

    /** Scrolls [find]'s node into view when it lies off screen, touches its middle and settles. */
    private fun click(find: () -> SemanticsNode) {
        val node = find()
        // boundsInRoot is clipped to what shows; the position is not.
        val offBy = (node.positionInRoot.y + node.size.height / 2f).let { if (it < 0f) it else (it - SCREEN_HEIGHT).coerceAtLeast(0f) }
        if (offBy != 0f) {
            // Walks up from the node to the nearest ancestor with ScrollBy. first throws if no
            // ancestor has it.
            val scroller = generateSequence(node) { it.parent }.first { SemanticsActions.ScrollBy in it.config }
            // Scrolls past the edge plus half a screen in the same direction, so the control lands
            // near mid-screen. For offBy 300, that is 300 + 1200 = 1500.
            scroller.config[SemanticsActions.ScrollBy].action?.invoke(0f, offBy + Math.signum(offBy) * SCREEN_HEIGHT / 2)
            settle()
        }
        // Finds the node again after any scroll, because its bounds have moved.
        val c = find().boundsInRoot.center
        // A press and a release at one point make a tap.
        touch(PointerEventType.Press, c)
        touch(PointerEventType.Release, c)
        settle()
    }

    fun click(text: String) = click { node(text) }
    fun clickTag(tag: String) = click { tagged(tag) }

    // Sends touch pointer events rather than mouse ones.
    private fun touch(type: PointerEventType, at: Offset) =
        scene.sendPointerEvent(type, at, type = PointerType.Touch)

    override fun close() = scene.close()

    private companion object {
        const val SCREEN_HEIGHT = 2400f
    }
}
