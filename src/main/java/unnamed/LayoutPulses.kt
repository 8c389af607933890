package unnamed

import javafx.application.Platform
import javafx.scene.Scene

/** Runs [doWhenLaidOut] once, right after [scene]'s next layout pulse, and asks for that pulse. */
fun afterNextLayoutPulse(scene: Scene, doWhenLaidOut: Runnable) {
    val listener = object : Runnable {
        override fun run() {
            scene.removePostLayoutPulseListener(this)
            doWhenLaidOut.run()
        }
    }
    scene.addPostLayoutPulseListener(listener)
    Platform.requestNextPulse()
}
