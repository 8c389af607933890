/*
 * Turns a server-sent event stream from a Responses-style API into a flow of Command values.
 * stream runs an AssistantReplyProducer inside a channelFlow, and processEvent handles one stream
 * line at a time: it parses the line as JSON, dispatches on its type, and sends chunks or
 * ErrorEvents into the producer scope. Along the way it records parts, the finish reason and usage
 * on the shared AssistantMessageBuilder. Parse and handling failures become ErrorEvents instead of
 * ending the flow, but cancellation is rethrown.
 */
package unnamed

import com.alravia.common_ai.provider.AiUsage
import com.alravia.common_ai.tool.AiToolSpec
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

class ProviderDelegate (
  internal val provider: ResponsesApiConfig,
  internal val client: HttpClientProvider,
  private val json: Json,
  internal val clock: Clock2
)  {

  /** One turn over the Responses API: the answer streams back, then the message and the completion. */
  fun stream(
    aiProvider: AiProviderConfig,
    conversation: ConversationStore,
    tools: List<AiToolSpec>,
  ): Flow<Command> = channelFlow<Command> {
    // The producer gets this delegate as root and the channelFlow scope, so the flow ends once
    // runSuspend returns.
    AssistantReplyProducer(root = this@ProviderDelegate,
      settings = aiProvider,
      history = conversation,
      tools = tools).runSuspend(this)
  }



  internal suspend fun ProducerScope<Command>.processEvent(
    line: String,
    builder: AssistantMessageBuilder,
    conversation: ConversationStore,
  ) {
    val trimmedLine = line.trim()
    // The sentinel line ends nothing by itself; it is just skipped before parsing so it is not
    // reported as malformed JSON.
    if (trimmedLine == "[DONE]") return

    val event = try {
      json.parseToJsonElement(trimmedLine).jsonObject
    } catch (error: CancellationException) {
      throw error
    } catch (error: Exception) {
      // The event is then dropped; later lines are still processed.
      send(ErrorEvent(RuntimeException("failed to parse ${provider.sseEventPrefix} event [${ellipsize(line)}]", error)))
      return
    }

    try {
      handleEvent(event, builder, conversation)
    } catch (error: CancellationException) {
      throw error
    } catch (error: Exception) {
      send(
        ErrorEvent(
          RuntimeException(
            "failed to process ${provider.sseEventPrefix} event [${event.describeForFailure()}]",
            error,
          ),
        ),
      )
    }
  }

  /**
   * Only the event type and item type and id are reported, for example
   * "type=[response.output_item.done], item type=[message], item id=[msg_1]".
   */
  private fun JsonObject.describeForFailure(): String {
    val item = getObjectOrNull("item")
    return buildString {
      append("type=[${getStringOrNull("type")}]")
      if (item != null) {
        append(", item type=[${item.getStringOrNull("type")}], item id=[${item.getStringOrNull("id")}]")
      }
    }
  }

  private suspend fun ProducerScope<Command>.handleEvent(
    event: JsonObject,
    builder: AssistantMessageBuilder,
    conversation: ConversationStore,
  ) {
    // Events without a string type are ignored.
    when (event.getStringOrNull("type") ?: return) {
      "response.reasoning_summary_text.delta" -> emitTextDelta(
        event = event,
        builder = builder,
        suffix = "summary_index",
      )

      "response.reasoning_text.delta" -> emitTextDelta(
        event = event,
        builder = builder,
        suffix = "content_index",
      )

      "response.output_text.delta" -> {
        // Visible answer text goes out as AnswerChunk, while reasoning deltas go out as
        // ContentChunk; a missing delta sends nothing.
        event.getStringOrNull("delta")?.let { send(AnswerChunk(it)) }
      }

      "response.output_item.done" -> {
        // A missing item makes requireObject fail, which processEvent turns into an ErrorEvent.
        builder.addPart(
          parseOutputPart(
            store = conversation,
            obj = event.requireObject("item"),
          ),
        )
      }

      "response.completed" -> {
        builder.setFinishReason(event.responseObject()?.getStringOrNull("status") ?: "response.completed")
        builder.setUsage(event.toUsage())
      }

      "response.incomplete" -> {
        val reason = event.responseObject()?.getObjectOrNull("incomplete_details")?.getStringOrNull("reason")
        // Prefers incomplete_details.reason, then status, then the event name; the ErrorEvent
        // below reports only the detail reason, which can be null.
        builder.setFinishFromRawReason(reason
          ?: event.responseObject()?.getStringOrNull("status")
          ?: "response.incomplete")
        builder.setUsage(event.toUsage())
        send(ErrorEvent(RuntimeException("${provider.sseEventPrefix} returned an incomplete response: reason=[$reason]")))
      }

      "response.failed" -> {
        // Usage is kept, but no finish reason is set for a failed response.
        builder.setUsage(event.toUsage())
        val error = event.responseObject()?.getObjectOrNull("error")
        send(
          ErrorEvent(
            RuntimeException(
              "${provider.sseEventPrefix} failed the response: " +
                  "code=[${error?.getPrimitiveContentOrNull("code")}], " +
                  "message=[${error?.getPrimitiveContentOrNull("message")}]",
            ),
          ),
        )
      }

      "error" ->
        send(
          ErrorEvent(
            RuntimeException(
              "${provider.sseEventPrefix} reported an error mid-stream: code=[${event.getPrimitiveContentOrNull("code")}], message=[${event.getPrimitiveContentOrNull("message")}]",
            ),
          ),
        )

      // Other event types are ignored.
    }
  }

  private fun JsonObject.responseObject(): JsonObject? = getObjectOrNull("response")

  /**
   * Returns null when response or usage is absent. Example: input_tokens 1000, cached_tokens 600,
   * cache_write_tokens 100 gives 300 uncached, 100 five-minute writes and 600 cached reads.
   */
  private fun JsonObject.toUsage(): AiUsage? {
    val response = responseObject() ?: return null
    val usage = response.getObjectOrNull("usage") ?: return null
    val cachedInputTokens = usage.getObjectOrNull("input_tokens_details")?.getLongOrNull("cached_tokens") ?: 0L
    val writeInChatGpt = usage.getObjectOrNull("input_tokens_details")?.getLongOrNull("cache_write_tokens") ?: 0L;
    return AiUsage(
      uncachedInputTokens = usage.requireLong("input_tokens") - cachedInputTokens - writeInChatGpt,
      cachedInputWriteFiveMinutesTokens = writeInChatGpt,
      cachedInputWriteOneHourTokens = 0L,
      cachedReadInputTokens = cachedInputTokens,
      outputTokens = usage.requireLong("output_tokens"),
    )
  }

  /**
   * The section key joins type, item_id and the index field, such as
   * "response.reasoning_text.delta/rs_1/0". Empty deltas return before the key is recorded, so
   * they never open a section.
   */
  private suspend fun ProducerScope<Command>.emitTextDelta(
    event: JsonObject,
    builder: AssistantMessageBuilder,
    suffix: String,
  ) {
    val delta = event.getStringOrNull("delta")
    if (delta.isNullOrEmpty()) return

    val newSection = builder.setResponseId(
      "${event.getStringOrNull("type")}/${event.getStringOrNull("item_id")}/${event.getPrimitiveContentOrNull(suffix)}"
    )
    // A new section is separated from the previous one by a blank line.
    if (newSection) {
      send(ContentChunk("\n\n"))
    }
    send(ContentChunk(delta))
  }

}
