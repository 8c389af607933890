/*
 * Copies a ktor read channel into a file in 16 KiB chunks, creating or truncating the file, and
 * closes the file whether the copy ends or throws.
 */
package unnamed

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readAvailable
import java.io.BufferedOutputStream
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope

class ChannelToFileWriter(
    private val path: Path,
    private val channel: ByteReadChannel,
) {
    suspend fun runCopy(scope: CoroutineScope) {
        Files.newOutputStream(path).buffered().use { out ->
            val tmp = ByteArray(16384)
            while (true) {
                val readAvailable = channel.readAvailable(tmp, 0, tmp.size)
                // A negative count means the channel is closed and drained.
                if (readAvailable < 0) break
                out.write(tmp, 0, readAvailable)
            }
            out.flush()
        }
    }
}
