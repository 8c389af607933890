/*
 * Groups a workspace's reader, cache, git session and executor so that one close call releases
 * them.
 */
package unnamed

import org.eclipse.jgit.transport.http.HttpConnectionFactory2
import java.util.concurrent.ExecutorService

class CloseableWorkspace(
    val reader: TeamFolder,
    val writer: ListingCache,
    val session: HttpConnectionFactory2.GitSession,
    val executor: ExecutorService,
    val ownsExecutor: Boolean,
) : AutoCloseable {
    override fun close() {
        session.close()
        // This close is queued before shutdown, and shutdown still runs tasks that were already
        // submitted.
        executor.execute { reader.close() }
        executor.shutdown()
    }
}
