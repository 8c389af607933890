package unnamed

import java.time.Duration
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Debounces the close triggers: each [trigger] restarts the wait of [timeout]; when it ends without another trigger,
 * the queued triggers ([CloseTriggers.drain]) are handled through [runner]. [flush] handles them at once.
 */
class CloseDebouncer(private val timeout: Duration, private val runner: (() -> Unit) -> Unit) {
    private var scheduled: ScheduledFuture<*>? = null

    @Synchronized
    fun trigger() {
        scheduled?.cancel(false)
        scheduled = timer.schedule({ flush() }, timeout.toMillis(), TimeUnit.MILLISECONDS)
    }

    fun flush() {
        synchronized(this) {
            scheduled?.cancel(false)
            scheduled = null
        }
        runner { CloseTriggers.drain() }
    }

    private companion object {
        val timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "close-debouncer").apply { isDaemon = true } }
    }
}
