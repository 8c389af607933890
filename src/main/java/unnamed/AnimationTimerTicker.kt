package unnamed

import javafx.animation.AnimationTimer

/**
 * Drives a subscriber from a JavaFx [AnimationTimer], started on subscribing and stopped by the
 * returned handle.
 */
object AnimationTimerTicker : FrameSource {
    override fun subscribe(callback: (Long) -> Unit): Subscription {
        val timer: AnimationTimer = FrameTimer(callback)
        timer.start()
        // The handle only stops this subscription's own timer.
        return Subscription { timer.stop() }
    }
}
