package unnamed

import java.time.Instant

/**
 * startedAt is nullable, so a process whose start time is unknown can still be described.
 */
data class CurrentProcess(val pid: Long, val startedAt: Instant?) {
    companion object
}
