package com.lanrovia.game

import org.jetbrains.skia.EncodedImageFormat
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The start: runs MainActivity under Robolectric and writes its first screen to target/screen.png.
 * Not in the default test run (not named *Test); run by name: mvn -B test -Dtest=Launch */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        val screen = ShellScreen()
        screen.frames(30)
        val png = File("target/screen.png").apply { parentFile.mkdirs() }
        png.writeBytes(screen.frame().encodeToData(EncodedImageFormat.PNG)!!.bytes)
        println("Lanrovia: first screen written to ${png.absolutePath}")
    }
}
