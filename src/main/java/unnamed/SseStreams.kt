package unnamed

import io.ktor.client.plugins.sse.SSEClientException
import io.ktor.client.plugins.sse.sse
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * Streams a request as Server-Sent Events and emits the raw `data` of every event, whatever its
 * type: the Responses API and Anthropic name each event (`response.output_text.delta`,
 * `content_block_delta`), where [SseEventFlows] passes only `message` events.
 *
 * An SSE client failure before any event is rethrown as a [CodeEditorException] that carries the
 * HTTP status and body, so a retryable status can be told apart.
 */
fun HttpClientProvider.stream(ctx: HttpRequestBuilder.() -> Unit): Flow<String> = channelFlow {
    var received = false
    try {
        httpClient.sse(ctx) {
            incoming.collect { event ->
                received = true
                event.data?.let { send(it) }
            }
        }
    } catch (e: SSEClientException) {
        val response = e.response
        throw when {
            received -> CodeEditorException("The SSE stream failed after it had started: ${e.message}", null, null, e)
            response == null -> CodeEditorException("Could not connect to the SSE endpoint: ${e.message}", null, null, e)
            else -> {
                val body = response.bodyAsText()
                CodeEditorException(
                    "The SSE endpoint responded with status ${response.status}: ${e.message}; responseBody=[$body]",
                    response.status.value, body, e,
                )
            }
        }
    }
}
