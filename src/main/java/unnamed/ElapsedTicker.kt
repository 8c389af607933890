package unnamed

import javafx.animation.KeyFrame
import javafx.animation.Timeline
import javafx.util.Duration

import kotlin.time.Instant

/**
 * A timer that ticks once a second. Each tick takes the time elapsed since [startTime] by
 * [clock], formats it and passes the resulting label to [onUpdate]. [start] ticks at once and
 * then every second until [stop].
 */
internal class ElapsedTicker(
    private val startTime: Instant,
    private val clock: Clock2,
    private val formatElapsed: (String) -> String,
    private val onUpdate: (label: String) -> Unit
) {

    private var timeline: Timeline? = null

    fun start() {
        // The first tick runs at once, so the label shows without waiting a second.
        tick()
        val timeline = Timeline(
            KeyFrame(Duration.seconds(1.0), { tick() })
        )
        timeline.cycleCount = Timeline.INDEFINITE
        timeline.play()
        this.timeline = timeline
    }

    fun stop() {
        // Stopping twice or before start does nothing, since the timeline is then null.
        timeline?.stop()
        timeline = null
    }

    fun tick() {
        // clock.now() is taken as epoch milliseconds.
        val now = Instant.fromEpochMilliseconds(clock.now())
        val elapsed = DurationFormatter.format(now - startTime)
        onUpdate(formatElapsed(elapsed))
    }
}
