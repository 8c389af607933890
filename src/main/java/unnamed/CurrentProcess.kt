package unnamed

import java.time.Instant

/**
 * startedAt is nullable, so a process whose start time is unknown can still be described.
 */
data class CurrentProcess(val pid: Long, val startedAt: Instant?) {
    companion object {
        /**
         * The identifier and start time of the running process, the start time `null` when unknown.
         * The start time lets a later check tell this process apart from an unrelated one that
         * reuses the same identifier.
         */
        fun current(): CurrentProcess {
            val handle = ProcessHandle.current()
            return CurrentProcess(handle.pid(), handle.info().startInstant().orElse(null))
        }
    }
}
