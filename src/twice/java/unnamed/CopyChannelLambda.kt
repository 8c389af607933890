/*
 * Streams a response body channel into the file at target, reading up to one buffer at a time and
 * reporting the running byte count after each write. Cancellation is checked before each read and
 * ends the copy with a CANCELLED result that carries the bytes written so far.
 */
package unnamed

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readAvailable
import java.io.OutputStream
import java.nio.file.Path
import kotlin.io.path.outputStream

private class CopyChannelLambda(
    private val target: Path,
    private val channel: ByteReadChannel,
    private val isCancelled: () -> Boolean,
    private val bytesTotal: Long?,
    private val onProgress: (DownloadProgress) -> Unit,
    private val downloader: FileDownloader,
) {
    suspend fun copyTo(): BodyWriteResult = try {
        target.outputStream().buffered().use { output ->
            copyFrom(output)
        }
    } finally {
        // Runs whether the copy completes, is cancelled or throws, so the channel is released in
        // every case.
        channel.cancel(null)
    }

    private suspend fun copyFrom(output: OutputStream): BodyWriteResult {
        var bytesWritten = 0L
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE * 2)
        while (true) {
            if (isCancelled()) {
                return BodyWriteResult(
                    status = DownloadResult.CANCELLED,
                    bytesWritten = bytesWritten,
                    bytesTotal = bytesTotal,
                )
            }

            val read = channel.readAvailable(buffer, 0, buffer.size)
            // A negative count means the channel is closed with nothing left, so the copy is
            // complete.
            if (read < 0) {
                output.flush()
                return BodyWriteResult(
                    status = DownloadResult.COMPLETED,
                    bytesWritten = bytesWritten,
                    bytesTotal = bytesTotal,
                )
            }

            output.write(buffer, 0, read)
            bytesWritten += read
            // Progress carries the running total; for example, reads of 16384 and then 100 bytes
            // report 16484 after the second.
            onProgress(downloader.progress(bytesWritten, bytesTotal))
        }
    }
}
