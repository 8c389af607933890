package unnamed

import javafx.application.Platform
import javafx.scene.Scene

/**
 * Runs [doWhenLaidOut] once, right after the next layout pass of [scene], and asks for that pulse
 * so that it comes even when nothing else changes. Called on the JavaFX thread.
 */
fun afterNextLayoutPulse(scene: Scene, doWhenLaidOut: Runnable) {
    lateinit var listener: Runnable
    listener = Runnable {
        // Taken off before running, so a runnable that changes the scene is not run again.
        scene.removePostLayoutPulseListener(listener)
        doWhenLaidOut.run()
    }
    scene.addPostLayoutPulseListener(listener)
    Platform.requestNextPulse()
}
