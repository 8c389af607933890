package unnamed

import java.time.Duration

// Shared by every recording: the span helper and the clock the recordings stamp their frames with.
class TimeSpans internal constructor() {

    // The first span, the recorder's warm-up margin, and the second span, one after another.
    fun addDurations(first: Duration, second: Duration): Duration =
        first.plus(FrameRecorder.warmUpTimeout()).plus(second)

    /**
     * Throws ClassCastException if the recorder's lazily created clock is not a RecordingClock;
     * the value is built on first access only.
     */
    internal fun clock(): RecordingClock = FrameRecorder.clockLazy().value as RecordingClock
}
