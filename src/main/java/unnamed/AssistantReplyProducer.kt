/*
 * Runs one assistant turn against a provider's HTTP endpoint. runSuspend resolves the origin, URL
 * and headers, then gives retryFlow a factory that calls buildEventFlow with whichever checker it
 * receives, so each call rebuilds the request body and its input items from the stored history.
 * FlowForwarder collects the resulting string flow, sharing the emitter, the message builder and
 * the history.
 */
package unnamed

import com.alravia.common_ai.tool.AiToolSpec
import com.alravia.common_ai.conversation.message.AiOrigin
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.util.concurrent.CancellationException
import kotlin.time.Instant
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonObject

/**
 * Runs one assistant turn front to back. Builds the input items at call time, streams provider events into the
 * event flow, reports failures as error events, and always ends with the assembled message followed by a
 * completion event.
 */
internal class AssistantReplyProducer(
    private val root: ProviderDelegate,
    private val settings: AiProviderConfig,
    private val history: ConversationStore,
    private val tools: List<AiToolSpec>,
) {
    suspend fun runSuspend(emitter: ProducerScope<Command>) {
        val replay = AssistantMessageBuilder()
        // Stays unknown when the turn fails before its origin has been resolved.
        var origin = AiOrigin.unknownOrigin
        try {
            val turnOrigin = AiOrigin(root.provider.id, settings.replayScope, root.provider.model(settings))
            origin = turnOrigin
            val url = root.provider.endpoint(settings)
            val headers = root.provider.headers(settings)
            val replayFor = OriginChecker.forOrigin(turnOrigin)
            // The factory runs buildEventFlow with the checker retryFlow passes in, which can
            // differ from replayFor.
            retryFlow(history.messages, replayFor) { checker ->
                buildEventFlow(turnOrigin, history, root, settings, tools, url, headers, checker)
            }.collect(FlowForwarder(root, emitter, replay, history))
        } catch (error: CancellationException) {
            // This catch sits before the generic Exception catch so cancellation is not reported
            // as an error. Rethrowing skips the message and completion events below.
            throw error
        } catch (error: CodeEditorException) {
            // Provider-specific failures are translated by the provider's mapError before being
            // reported. Any other exception is reported exactly as caught.
            emitter.send(ErrorEvent(root.provider.mapError(error)))
        } catch (error: Exception) {
            emitter.send(ErrorEvent(error))
        }
        // The message is built after the try, even when a failure occurred, so any content
        // FlowForwarder already fed into replay is still delivered. It is stamped with the root
        // clock's millisecond reading.
        val assembled = replay.build(origin, Instant.fromEpochMilliseconds(root.clock.now()))
        emitter.send(MessageEvent(assembled))
        emitter.send(CompletionResult(assembled.usage, false))
    }

    private companion object {
        fun buildEventFlow(
            origin: AiOrigin,
            history: ConversationStore,
            root: ProviderDelegate,
            settings: AiProviderConfig,
            tools: List<AiToolSpec>,
            url: String,
            headers: Map<String, String>,
            replayFor: OriginChecker,
        ): Flow<String> {
            // Temperature is sent only when the provider reports support for it; otherwise it is
            // passed as null.
            val body: JsonObject = buildResponsesRequest(
                model = origin.model,
                input = InputItems.toInputItems(history, replayFor, root.provider.id),
                reasoningEffort = reasoningEffortValue(settings.reasoning),
                temperature = if (root.provider.supportsTemperature) settings.temperature else null,
                promptCacheKey = settings.promptCacheKey,
                tools = tools
            )
            // JSON POST to the provider endpoint with the provider's headers.
            return root.client.stream {
                method = HttpMethod.Post
                url(url)
                for ((key, value) in headers) {
                    header(key, value)
                }
                contentType(ContentType.Application.Json)
                setBody(body)
            }
        }
    }
}
