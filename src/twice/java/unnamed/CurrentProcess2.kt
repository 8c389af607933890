package unnamed

import java.time.Instant

/**
 * The start time lets a later check tell this process apart from an unrelated one that reuses the
 * same identifier.
 */
internal class CurrentProcess(val pid: Long, val startedAtUtc: Instant?) {
    companion object {
        /** The identifier and start time of the running process, the start time `null` when unknown. */
        fun current(): CurrentProcess {
            val handle = ProcessHandle.current()
            return CurrentProcess(handle.pid(), handle.info().startInstant().orElse(null))
        }
    }
}
