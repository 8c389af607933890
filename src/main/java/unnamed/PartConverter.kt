package unnamed

import com.alravia.common_ai.conversation.message.AssistantPart
import com.alravia.common_ai.conversation.message.Media
import com.alravia.common_ai.conversation.message.Opaque
import com.alravia.common_ai.conversation.message.Reasoning
import com.alravia.common_ai.conversation.message.Text
import com.alravia.common_ai.conversation.message.ToolCall
import com.alravia.common_ai.provider.impl.gemini.http.GeminiEvent
import java.util.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Converts Gemini parts into stream results *and* [AssistantPart]s. It accumulates consecutive
 * text of one kind into a single part, and stores inline media through the media store, keeping
 * the part's `inlineData` without its payload.
 *
 * It is not thread-safe.
 */
class PartConverter(private val mediaStore: ConversationStore, json: Json) {

    private val json: Json = json

    // The assistant parts converted so far.
    private val parts = mutableListOf<AssistantPart>()
    private var pendingText: TextAccumulator? = null
    private var callCounter = 0
    private var thoughtEmitted = false

    // Returns the stream result of a part, or null if it produced no stream event.
    fun convertPart(obj: JsonObject) : PartResult? {
        val part = json.decodeFromJsonElement(GeminiEvent.Part.serializer(), obj)
        val functionCall = part.functionCall
        val inlineData = part.inlineData
        val text = part.text
        if (functionCall != null) {
            flushText()
            parts += toToolCall(functionCall, obj)
            return null
        }
        if (inlineData != null) {
            flushText()
            parts += toMedia(inlineData, obj)
            return null
        }
        // An empty text part that carries a thought signature is kept as an opaque part, so the
        // signature is not merged into text.
        if (text != null && (text.isNotEmpty() || part.thoughtSignature == null)) {
            val isThought = part.thought == true
            val accumulator = appendText(text, isThought, part.thoughtSignature != null, obj)
            // Empty text still updates the accumulator's metadata but streams nothing.
            if (text.isEmpty()) return null
            return if (isThought) emitThought(text, accumulator) else Answer(text)
        }
        // Any other part shape is kept verbatim as an opaque part
        flushText()
        parts += Opaque(obj)
        return null
    }

    /** Flushes pending text and returns the converted parts. */
    fun getParts(): List<AssistantPart> {
        flushText()
        return parts.toList()
    }

    // Merges a text part into the pending accumulator.
    private fun appendText(text: String, isReasoning: Boolean, hasSignature: Boolean, obj: JsonObject): TextAccumulator {
        // A change between answer and reasoning text closes the pending part first, so one part
        // never mixes both kinds.
        if (pendingText?.isReasoning != isReasoning) flushText()
        val acc = pendingText ?: TextAccumulator(isReasoning, obj).also { pendingText = it }
        acc.text.append(text)
        // The last part's JSON becomes the metadata, so its signature and flags win over earlier
        // parts.
        acc.metadata = obj
        // A signed part ends its accumulator, so later text starts a new part and the signature
        // stays with the text before it.
        if (hasSignature) flushText()
        return acc
    }

    private fun flushText() {
        val acc = pendingText ?: return
        pendingText = null
        val text = acc.text.toString()
        // An accumulator holding only empty text yields no part.
        if (text.isEmpty()) return
        // The native data is the last part's JSON with its text replaced by the merged text, e.g.
        // "Hel" then "lo" gives text "Hello".
        val nativeData = acc.metadata.withEntry("text", JsonPrimitive(text))
        parts += if (acc.isReasoning) Reasoning(text, null, nativeData) else Text(text, native = nativeData)
    }

    // This text is a new thought, it may need a preceding separator
    private fun emitThought(text: String, acc: TextAccumulator): Thought {
        // A second thought group gets "\n\n" before its first chunk only; e.g. thoughts "a" then
        // "b" after a flush stream as "a" and "\n\nb".
        val needsSeparator = thoughtEmitted && !acc.isThoughtSeparated
        acc.isThoughtSeparated = true
        thoughtEmitted = true
        return Thought(if (needsSeparator) "\n\n$text" else text)
    }

    private fun toToolCall(functionCall: GeminiEvent.FunctionCall, obj: JsonObject): ToolCall {
        // Calls without an id get a generated one.
        val callId = callCounter++.let { functionCall.id ?: "call_$it" }
        return ToolCall(callId, functionCall.name, arguments = functionCall.args?.toString().blankToBraces(), obj)
    }

    private fun toMedia(inlineData: GeminiEvent.InlineData, obj: JsonObject): Media {
        val folder = if (MediaKinds.kindOf(inlineData.mimeType) == MediaType.AUDIO) "answer_audio" else "answer_image"
        val path = mediaStore.storeMedia(Base64.getDecoder().decode(inlineData.data), inlineData.mimeType, folder)
        // Only the inlineData payload is dropped from the native data.
        val withoutData = obj.getValue("inlineData").jsonObject.withEntry("data", JsonPrimitive(""))
        return Media(inlineData.mimeType, null, path, obj.withEntry("inlineData", withoutData))
    }

    companion object

}
