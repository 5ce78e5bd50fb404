package com.lanrovia.game

import android.os.Looper
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerButtons
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import org.jetbrains.skia.Image
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** MainActivity started under Robolectric, seen and tapped through the stand-in display (its ImageComposeScene). */
@OptIn(ExperimentalComposeUiApi::class)
class ShellScreen {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get()
    val holder: BattleHolderViewModel get() = ViewModelProvider.create(activity)[BattleHolderViewModel::class]
    private var nanos = 0L

    init { frames(5) }

    /** One 16 ms frame: the main looper (view-model coroutines) and the scene's clock move together. */
    fun frame(): Image {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        nanos += 16_000_000L
        return activity.composeScene!!.render(nanos)
    }

    fun frames(n: Int) = repeat(n) { frame().close() }

    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }

    fun node(tag: String): SemanticsNode? = activity.composeScene!!.semanticsOwners
        .flatMap { all(it.unmergedRootSemanticsNode) }
        .firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    /** Renders frames until [tag] shows, for work off the main thread (disk, network); null after [ms]. */
    fun await(tag: String, ms: Long = 5000): SemanticsNode? {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            frame().close()
            node(tag)?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    fun tap(tag: String) {
        val c = checkNotNull(node(tag)) { "no node $tag" }.boundsInRoot.center
        val scene = activity.composeScene!!
        scene.sendPointerEvent(PointerEventType.Press, c, buttons = PointerButtons(isPrimaryPressed = true), button = PointerButton.Primary)
        scene.sendPointerEvent(PointerEventType.Release, c, buttons = PointerButtons(), button = PointerButton.Primary)
        frames(10)
    }

    /** Past the first-launch language choice (English) and the onboarding hints (a modal scrim), when they show. */
    fun enter() {
        if (node("btn_lang_en") != null) tap("btn_lang_en")
        if (node("btn_onb_skip") != null) tap("btn_onb_skip")
    }

    fun close() {
        controller.pause().stop().destroy()
    }
}
