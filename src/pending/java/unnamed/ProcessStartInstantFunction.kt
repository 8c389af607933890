package unnamed

import java.time.Instant

/**
 * Callable reference to [ProcessClock.processStartInstant], bound to one clock.
 */
internal class ProcessStartInstantFunction(private val clock: ProcessClock) : (Long) -> Instant {
    /**
     * Passes the process id to the clock given to the constructor, so each instance stays bound to
     * that one clock.
     */
    override fun invoke(pid: Long): Instant = clock.processStartInstant(pid)
}
