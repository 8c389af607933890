/*
 * Streams server-sent events from the connector's HTTP client into a producer channel. Each
 * incoming event is forwarded with send, which suspends while the channel is full.
 */
package unnamed

import io.ktor.client.plugins.sse.SSEClientException
import io.ktor.client.plugins.sse.sse
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.sse.ServerSentEvent
import kotlinx.coroutines.channels.ProducerScope

internal class SseEventFlow(
    private val connector: SseEventFlows,
    private val onEvent: HttpRequestBuilder.() -> Unit
) {
    suspend fun collectEvents(producer: ProducerScope<ServerSentEvent>) {
        var connected = false
        try {
            val send = producer::send
            connector.client.httpClient().sse(request = onEvent) {
                // The flag is set when the session block starts. toFailure then learns whether the
                // session had opened before an SSEClientException, and other exceptions propagate
                // unchanged.
                connected = true
                incoming.collect { send(it) }
            }
        } catch (cause: SSEClientException) {
            throw connector.toFailure(connected, cause)
        }
    }
}
