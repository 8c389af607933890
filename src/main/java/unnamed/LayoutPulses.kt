package unnamed

import javafx.application.Platform
import javafx.scene.Scene

/** Runs [doWhenLaidOut] once, right after [scene]'s next layout pulse, and asks for that pulse. */
fun afterNextLayoutPulse(scene: Scene, doWhenLaidOut: Runnable) {
    scene.addPostLayoutPulseListener(SceneCleanupTask(scene, doWhenLaidOut))
    Platform.requestNextPulse()
}
