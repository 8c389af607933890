package unnamed

import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpStatusCode
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.contentLength
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readAvailable
import java.io.IOException
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.time.Duration
import kotlin.io.path.deleteIfExists
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.logging.log4j.LogManager

/**
 * Downloads files with byte-level progress reporting and retry handling.
 *
 * [downloadWithRetry] reports bytes transferred as they arrive, either against the announced total or
 * as a running byte count when the server does not announce a length. It checks for cancellation between
 * chunks. A download that breaks off after the server has started answering is tried up to three times
 * in all, [retryDelay] apart; failures that happen before the server answers fall through to the caller.
 * Retry reasons are logged at info. Each attempt streams into a sibling `.part` file which is moved to
 * the target path on success and deleted on any failure, so no truncated file ends up under that path.
 *
 * @property client the HTTP client used for all transfers.
 * @property retryDelay the pause between retry attempts after a mid-body failure.
 */
class DownloadClient(
    private val client: HttpClientProvider,
    private val retryDelay: Duration,
) {
    companion object {
        private val log =
            ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
        private val defaultTimeout = Duration.ofMinutes(5)

        /** The pause between the attempts of the shared downloader. */
        val retryPause: Duration = Duration.ofSeconds(2)

        /** Downloads [url] to [path] through [client], as [downloadWithRetry] does with its defaults. */
        @JvmStatic
        fun downloadWithRetry(client: HttpClientProvider, url: String, path: Path): CompletionState2 =
            DownloadClient(client, retryPause).downloadWithRetry(url, path)
    }

    /**
     * Downloads [url] to [path] with progress reporting and retry handling, giving up after
     * the third attempt.
     *
     * A download that breaks off after the server has started answering is retried, up to three
     * attempts in all, with a fixed pause; failures that happen before the server answers, or after
     * [cancelCheck] reports cancellation, are rethrown at once. Retry reasons are logged at info.
     *
     * Each attempt streams into a sibling `.part` file that is moved to [path] on success, so [path]
     * is only ever written by that final move. Any failure, including a server-drop retry, deletes
     * the partial `.part` file before retrying or rethrowing.
     *
     * @param url the URL to download from.
     * @param path the file path to write the content to.
     * @param timeout the socket timeout for each attempt.
     * @param cancelCheck callback checked between chunks; a true return aborts the download cleanly.
     * @param progressListener callback receiving a [ReadProgress] update after each chunk.
     * @return how the final attempt ended: [CompletionState2.COMPLETED] or [CompletionState2.CANCELLED].
     */
    fun downloadWithRetry(
        url: String,
        path: Path,
        timeout: Duration = defaultTimeout,
        cancelCheck: () -> Boolean = { false },
        progressListener: (ReadProgress) -> Unit = {},
    ): CompletionState2 {
        // Three attempts in all; a success or cancellation returns from inside the loop.
        for (attempt in 1..3) {
            // Reset per attempt so a failure before this attempt's response is never treated as
            // retryable.
            var bodyStarted = false
            try {
                return attemptDownload(url, path, timeout, cancelCheck, progressListener) {
                    bodyStarted = true
                }
            } catch (e: IOException) {
                // Failures before any response, such as DNS or connect errors, are not retried,
                // and the third failure goes to the caller.
                if (!bodyStarted || attempt == 3) throw e
                // A cancelled download must not be retried even when its IOException came
                // mid-body.
                if (cancelCheck()) throw e
                log.info {
                    describeBrokenDownload(url, attempt, e)
                }
                // May throw the same exception if the pause is interrupted, ending the loop.
                pauseBeforeRetry(e)
            }
        }
        // Unreachable: the final attempt either returns or rethrows inside the loop.
        error("download retry loop exited without a result for [$url]")
    }

    /**
     * Performs a single download attempt, streaming to a sibling `.part` file that is
     * moved to [path] only after the body completes (and the declared length,
     * when present, is verified). [onResponse] fires once the server has answered, telling
     * [downloadWithRetry] the failure is no longer "before the first response". Any exception
     * or cancellation that aborts the attempt after the `.part` file exists deletes it before
     * propagating, so nothing truncated is ever left under [path] or next to it.
     *
     * @param url the URL to download from.
     * @param path the final file path to write the content to.
     * @param timeout the socket timeout for this attempt.
     * @param cancelCheck callback checked between chunks; a true return aborts the download cleanly.
     * @param progressListener callback receiving a [ReadProgress] update after each chunk.
     * @param onResponse callback invoked once the response has been received.
     * @return [CompletionState2.COMPLETED], or [CompletionState2.CANCELLED] (with no file promoted)
     * if [cancelCheck] aborted the body mid-stream.
     */
    private fun attemptDownload(
        url: String,
        path: Path,
        timeout: Duration,
        cancelCheck: () -> Boolean,
        progressListener: (ReadProgress) -> Unit,
        onResponse: () -> Unit,
    ): CompletionState2 {
        // For "app.jar" this is "app.jar.part" in the same directory, so the final move stays
        // within one file system.
        val partFile = path.resolveSibling("${path.fileName}.part")
        try {
            val outcome =
                runBlocking(client) {
                    val httpClient = this
                    HttpStatement(
                        HttpRequestBuilder()
                            .apply {
                                url(url)
                                timeout {
                                    configureTimeouts(timeout)
                                }
                                method = HttpMethod.Get
                            },
                        httpClient,
                    ).execute { response ->
                        // Any other status than 200 fails before anything is prepared or written.
                        if (response.status != HttpStatusCode.OK) {
                            throw IOException("download of [$url] failed: ${response.status} ${response.bodyAsText().take(300)}")
                        }
                        onResponse()

                        // A missing Content-Length gives null, which switches progress to a
                        // running count and skips the length check.
                        writeBody(response.bodyAsChannel(), response.contentLength(), partFile, cancelCheck, progressListener)
                    }
                }
            // Cancellation is a normal result, not an exception, so the partial file is removed
            // here rather than in the catch.
            if (outcome.outcome == CompletionState2.CANCELLED) {
                partFile.deleteIfExists()
                return CompletionState2.CANCELLED
            }
            val expected = outcome.declaredTotalBytes
            // A body that ended early without an error would otherwise be promoted; for 1000
            // declared and 600 received this throws, and the throw counts as a mid-body failure
            // eligible for retry.
            if (expected != null && outcome.bytesWritten != expected) {
                throw IOException("incomplete download of [$url]: expected $expected bytes, received ${outcome.bytesWritten}")
            }
            // Promote only after the body (and any truncation check) completed cleanly.
            Files.move(partFile, path, StandardCopyOption.REPLACE_EXISTING)
            // Only this path reaches the move, so the target is never written except by a full,
            // checked body.
            return CompletionState2.COMPLETED
        } catch (e: Exception) {
            // Catches everything, not just IOException, so cancellation exceptions and move
            // failures also leave no part file.
            partFile.deleteIfExists()
            throw e
        }
    }

    /**
     * Pauses before the next retry, restoring the interrupt flag and bailing out when the
     * pause itself is interrupted so a cancelled download stops immediately.
     *
     * @param cause the failure being retried, rethrown if the pause is interrupted.
     */
    private fun pauseBeforeRetry(cause: IOException) {
        try {
            // Blocks the calling thread; the loop is not suspending, so this is a plain sleep.
            Thread.sleep(retryDelay.toMillis())
        } catch (interrupt: InterruptedException) {
            // The flag is set again so callers further up still see the interrupt.
            Thread.currentThread().interrupt()
            // The original IO failure stays the thrown exception; the interrupt rides along as
            // suppressed.
            cause.addSuppressed(interrupt)
            throw cause
        }
    }

    /**
     * Streams the response body to a fresh [path], reporting byte-level progress as chunks arrive.
     * The @see [ByteReadChannel] works at byte level, this @see [copyChannelTo] connects it with
     * a @see [OutputStream]
     *
     * @param channel the incoming HTTP body stream.
     * @param declaredTotalBytes the server's Content-Length, or null when unknown.
     * @param path the file the content is written to, truncating any existing content.
     * @param cancelCheck callback checked between chunks; cancellation aborts the copy cleanly.
     * @param progressListener callback receiving a [ReadProgress] update after each chunk.
     * @return how the transfer ended, the byte count for the truncation check, and the declared total.
     */
    private suspend fun writeBody(
        channel: ByteReadChannel,
        declaredTotalBytes: Long?,
        path: Path,
        cancelCheck: () -> Boolean,
        progressListener: (ReadProgress) -> Unit,
    ): BodyWritten =
        // blocking file writes run on the IO dispatcher
        withContext(Dispatchers.IO) {
            // Closing the stream in use flushes the buffer before the byte count is trusted for
            // the length check.
            val (outcome, bytesRead) =
                Files
                    .newOutputStream(path)
                    .buffered()
                    .use { os: OutputStream ->
                        channel.copyChannelTo(os, cancelCheck) { bytesSoFar ->
                            progressListener(newProgressListener(bytesSoFar, declaredTotalBytes))
                        }
                    }
            // The declared total is passed through so the caller can compare it with bytesRead
            // after the stream is closed.
            BodyWritten(
                outcome,
                bytesRead,
                declaredTotalBytes,
            )
        }

    /**
     * Copies this body to [os] chunk by chunk, reporting the running byte count to [onChunk];
     * [cancelCheck] is asked before each read and ends the copy as cancelled. The channel is
     * cancelled in every outcome, so the response body is always released.
     */
    private suspend fun ByteReadChannel.copyChannelTo(
        os: OutputStream,
        cancelCheck: () -> Boolean,
        onChunk: (Long) -> Unit,
    ): Pair<CompletionState2, Long> = try {
        var bytesWritten = 0L
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE * 2)
        var outcome = CompletionState2.COMPLETED
        while (true) {
            if (cancelCheck()) {
                outcome = CompletionState2.CANCELLED
                break
            }
            val read = readAvailable(buffer, 0, buffer.size)
            // A negative count means the channel is closed with nothing left.
            if (read < 0) break
            os.write(buffer, 0, read)
            bytesWritten += read
            onChunk(bytesWritten)
        }
        os.flush()
        outcome to bytesWritten
    } finally {
        cancel(null)
    }

    private fun newProgressListener(
        bytesRead: Long,
        total: Long?,
    ): ReadProgress =
        when {
            // Without a total no percentage is possible, so only the bytes so far are reported.
            total == null -> {
                TotalUnknown(bytesRead)
            }

            else -> {
                PartialRead(bytesRead, total)
            }
        }

    private fun describeBrokenDownload(
        url: String,
        attempt: Int,
        e: IOException,
    ) = "The download of $url broke off after the server " +
        "answered; attempt ${attempt + 1} of 3 follows: " +
        ClassNames.describe(e)

    private fun HttpTimeoutConfig.configureTimeouts(timeout: Duration) {
        // no limit on the whole request; each wait for data is bounded by the socket timeout
        requestTimeoutMillis = Long.MAX_VALUE
        // Each wait for data may last this long, five minutes by default.
        socketTimeoutMillis = timeout.toMillis()
    }
}
