package unnamed

import java.util.concurrent.TimeUnit

/**
 * Runs [action] at most once per [interval], driven by a Timeline that checks every 0.49 s
 * after a 1 s delay. The Timeline is stopped when the dialog window is hidden.
 */
class ThrottledAction(
    dialog: javafx.scene.control.Dialog<*>,
    private val interval: javafx.util.Duration,
    private val action: () -> Unit
) {
    /**
     * -1 means never run, so the first check runs immediately.
     */
    private var lastRunTime = -1L

    private val timeline = javafx.animation.Timeline(
        javafx.animation.KeyFrame(
            javafx.util.Duration.seconds(0.49),
            javafx.event.EventHandler { runIfDue() }
        )
    ).apply {
        delay = javafx.util.Duration.seconds(1.0)
        cycleCount = javafx.animation.Timeline.INDEFINITE
        play()
    }

    init {
        // Requires the dialog to already have a scene and window when constructed.
        dialog.dialogPane.scene.window.addEventHandler(
            javafx.stage.WindowEvent.WINDOW_HIDDEN,
            object : javafx.event.EventHandler<javafx.stage.WindowEvent> {
                override fun handle(event: javafx.stage.WindowEvent) {
                    timeline.stop()
                }
            }
        )
    }

    /**
     * Marks an outside run so the next timed run waits a full interval.
     */
    fun recordRunTime() {
        lastRunTime = System.nanoTime()
    }

    fun runIfDue() {
        val now = System.nanoTime()
        // With a 1 s interval and 0.49 s ticks, a run happens on roughly every third tick.
        if ((lastRunTime == -1L || now - lastRunTime > TimeUnit.MILLISECONDS.toNanos(interval.toMillis().toLong()))) {
            lastRunTime = now
            action()
        }
    }
}
