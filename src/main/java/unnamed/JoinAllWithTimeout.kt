/*
 * Waits for all given jobs to finish within the timeout; start yields Unit if they all did,
 * otherwise null.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.withTimeoutOrNull

class JoinAllWithTimeout(
    private val timeoutMillis: Long,
    private val deferreds: List<Job>,
) {
    suspend fun start(scope: CoroutineScope): Unit? = withTimeoutOrNull(timeoutMillis) { deferreds.joinAll() }
}
