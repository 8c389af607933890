/*
 * Handles one download response: a status other than OK goes to readBodyOrThrow first, then
 * onPrepare runs and the body channel, declared length and callbacks are handed to writeBody.
 */
package unnamed

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentLength
import java.nio.file.Path

private class DownloadResponseLambda(
    private val onPrepare: () -> Unit,
    private val downloader: FileDownloader,
    private val target: Path,
    private val isCancelled: () -> Boolean,
    private val onProgress: (DownloadProgress) -> Unit,
) {
    suspend operator fun invoke(response: HttpResponse): BodyWriteResult {
        if (response.status != HttpStatusCode.OK) {
            readBodyOrThrow(response)
        }
        onPrepare()
        // contentLength is null when the response declares no length, so the total passed on may
        // be unknown.
        return downloader.writeBody(
            response.bodyAsChannel(),
            response.contentLength(),
            target,
            isCancelled,
            onProgress,
        )
    }
}
