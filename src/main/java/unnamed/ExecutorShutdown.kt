package unnamed

import java.time.Duration
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

private val defaultTimeout: Duration = Duration.ofSeconds(3)

/**
 * Shuts down an ExecutorService gracefully: stops accepting new tasks, runs [onBeforeAwait], waits for in-flight tasks to finish, then forces shutdown if they do not in time.
 */
internal fun shutdownGracefully(
    executor: ExecutorService,
    onBeforeAwait: () -> Unit,
    timeout: Duration = defaultTimeout,
) {
    try {
        // New submissions are refused before the callback runs, so the callback cannot queue more
        // work.
        executor.shutdown()
        onBeforeAwait()
        // Waits the timeout (3 seconds by default) before interrupting the running tasks.
        if (!executor.awaitTermination(timeout.toMillis(), TimeUnit.MILLISECONDS)) {
            executor.shutdownNow()
        }
    } catch (e: InterruptedException) {
        // An interrupted wait forces shutdown at once, but does not restore the thread's interrupt
        // flag.
        executor.shutdownNow()
    }
}
