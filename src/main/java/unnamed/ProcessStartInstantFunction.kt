package unnamed

import java.time.Instant

/**
 * Callable reference to [DiscoveryFiles.startInstantOf], bound to one clock.
 */
internal class ProcessStartInstantFunction(private val clock: DiscoveryFiles.Companion) : (Long) -> Instant? {
    /**
     * Passes the process id to the clock given to the constructor, so each instance stays bound to
     * that one clock.
     */
    override fun invoke(pid: Long): Instant? = clock.startInstantOf(pid)
}
