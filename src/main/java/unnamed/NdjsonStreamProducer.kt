package unnamed

import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.prepareRequest
import io.ktor.client.statement.bodyAsText
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ProducerScope

/**
 * Runs one NDJSON HTTP request and reads the response one line at a time.
 */
internal class NdjsonStreamProducer(
    private val client: HttpClientProvider,
    private val configure: (HttpRequestBuilder) -> Unit,
) {

    /**
     * Sends each response line to scope. Errors raised before configure has run are rethrown
     * unchanged; later ones are wrapped in CodeEditorException.
     */
    suspend fun runSuspend(scope: ProducerScope<String>) {
        // The NDJSON request runs without a request timeout.
        var responded = false
        var attemptConfigured = false
        try {
            // Each line from the reader is suspended into the producer channel, so a slow consumer
            // holds back reading.
            val sendLine = scope::send
            client.httpClient.prepareRequest {
                configure(this)
                attemptConfigured = true
                // Non-2xx statuses throw ResponseException, handled below with the response body.
                expectSuccess = true
                // Long.MAX_VALUE means the stream is never cut off by the request timeout, however
                // long it runs.
                timeout { requestTimeoutMillis = Long.MAX_VALUE }
            }.execute { response ->
                val reader = HttpLineReader(onResponded = { responded = true }, onLine = sendLine)
                reader.readLines(response)
            }
        } catch (ex: CancellationException) {
            // Cancellation propagates unchanged instead of being wrapped below.
            throw ex
        } catch (ex: ResponseException) {
            // The body is read here so the status and the body both reach CodeEditorException.
            val body = ex.response.bodyAsText()
            throw CodeEditorException(
                "The NDJSON endpoint responded with status ${ex.response.status}; responseBody=[$body]",
                ex.response.status.value,
                body,
                ex,
            )
        } catch (ex: Exception) {
            // A failure inside configure is not a transport error, so it is not wrapped.
            if (!attemptConfigured) throw ex
            // responded tells whether any response arrived, so the message separates a broken
            // stream from a failed connect.
            throw CodeEditorException(
                if (responded) {
                    "The NDJSON stream failed after it had started: ${rootCause(ex)}"
                } else {
                    "Could not connect to the NDJSON endpoint: ${rootCause(ex)}"
                },
                null,
                null,
                ex,
            )
        }
    }

    /** Follows the cause chain, at most 16 links deep. */
    private fun rootCause(error: Throwable): Throwable = generateSequence(error) { it.cause }.take(16).last()
}
