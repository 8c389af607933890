package unnamed

import io.ktor.client.plugins.sse.SSEClientException
import io.ktor.client.plugins.sse.sse
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.bodyAsText

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Flows over Server-Sent Events received through the client of [HttpClientProvider].
 */
class SseEventFlows internal constructor(private val client: HttpClientProvider) {
    /**
     * Streams a request as Server-Sent Events and emits each `message` event's `data` payload parsed
     * as JSON. Events of other types are ignored.
     *
     * The request is sent when the flow is collected. An SSE client failure is rethrown as a
     * [CodeEditorException] built by [describeFailure].
     */
    fun streamEvents(ctx: HttpRequestBuilder.() -> Unit): Flow<JsonElement> = channelFlow {
        // Decides which failure message is built, not whether events are delivered.
        var received = false
        try {
            client.httpClient.sse(ctx) {
                // An event with no type counts as a message event, as in the SSE format.
                incoming.collect { event ->
                    if (event.event == null || event.event == "message") {
                        // A message event marks the stream as started for error reporting
                        received = true
                        // Message events without data are skipped but still mark the stream as
                        // started.
                        val data = event.data?.let { Json.parseToJsonElement(it) } ?: return@collect
                        // channelFlow send suspends while the collector is slow, so events are not
                        // dropped.
                        send(data)
                    }
                }
            }
        } catch (e: SSEClientException) {
            // Only SSE client failures are wrapped; a JSON parse error or cancellation passes
            // through unchanged.
            throw describeFailure(received, e)
        }
    }

    /**
     * Like [streamEvents] but emits the raw `data` payload string for each `message` event,
     * leaving parsing to the caller.
     */
    fun streamRawEvents(ctx: HttpRequestBuilder.() -> Unit): Flow<String> = channelFlow {
        // Same started flag as streamEvents, set before the data check.
        var received = false
        try {
            client.httpClient.sse(ctx) {
                incoming.collect { event ->
                    if (event.event == null || event.event == "message") {
                        received = true
                        // No JSON parsing here, so a malformed payload never ends the flow.
                        event.data?.let { send(it) }
                    }
                }
            }
        } catch (e: SSEClientException) {
            throw describeFailure(received, e)
        }
    }

    /**
     * Builds the exception for an SSE failure: once events have flowed it is reported as a failure of the
     * started stream; before that it names the root cause, or the HTTP status and response body when the
     * endpoint answered.
     */
    private suspend fun describeFailure(started: Boolean, error: SSEClientException): CodeEditorException {
        val response = error.response
        // Once events have arrived the response is not read; the message names the root cause
        // only.
        if (started) {
            return CodeEditorException(
                "The SSE stream failed after it had started: ${error.rootCause()}", null, null, error
            )
        }
        // No response means the connection failed before any HTTP status was received.
        if (response == null) {
            return CodeEditorException(
                "Could not connect to the SSE endpoint: ${error.rootCause()}", null, null, error
            )
        }
        // Reads the error response body so status and body both go into the exception.
        val body = response.bodyAsText()
        return CodeEditorException(
            "The SSE endpoint responded with status ${response.status}: ${error.message}; responseBody=[" +
                    body + "]", response.status.value, body, error
        )
    }

    /** Follows the cause chain, at most 16 links deep. */
    private fun Throwable.rootCause(): Throwable = generateSequence(this) { it.cause }.take(16).last()

    companion object
}
