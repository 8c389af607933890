package unnamed

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

/** Shared content rules for Mistral messages. */
internal object MistralContents {
    /** Media policy covering images and audio. */
    val mediaPolicy = MediaCapabilities(
        assistantKinds = setOf(MediaType.IMAGE, MediaType.AUDIO),
        toolResultsTakeMedia = true,
    )

    fun List<MistralContent>.toContentJson(): JsonElement = joinContents()

    /**
     * Joins contents that are all text into a single string, attachment labels
     * strictly; if any content is not text, returns all payloads as an array.
     */
    private fun List<MistralContent>.joinContents(): JsonElement {
        val joiner = ContentJoiner()
        for (content in this) {
            // One non-text payload switches the whole list to an array of the original payloads,
            // discarding joined text.
            val text = content.payload.textOrNull() ?: return JsonArray(map { it.payload })
            // Attachment labels are added strictly, so they stay separate from neighbouring text
            // in the joined string.
            if (content.attachmentLabel) joiner.addBlock(text) else joiner.add(text)
        }
        return JsonPrimitive(joiner.build())
    }

    private fun JsonObject.textOrNull(): String? {
        // A part counts as text only with type "text" and a string "text" field; anything else
        // forces array output.
        if ((this["type"] as? JsonPrimitive)?.contentOrNull != "text") return null
        return (this["text"] as? JsonPrimitive)?.contentOrNull
    }

    fun textPart(text: String): JsonObject = buildJsonObject {
        put("type", "text")
        put("text", text)
    }

    /** Shortens the call identifier while preserving other payload. */
    fun JsonObject.shortenToolCallId(): JsonObject = withShortId()

    private fun JsonObject.withShortId(): JsonObject {
        val value = (this["id"] as? JsonPrimitive)?.contentOrNull ?: return this
        val shortened = ToolCallIds.shortId(value)
        // The original object is returned unchanged when the id already fits, avoiding a copy.
        return if (shortened == value) this else JsonObject(this + ("id" to JsonPrimitive(shortened)))
    }
}
