/*
 * Builds the request input list and provides small builders for each item shape. toInputItems
 * first runs the stored messages through convertMessages with fixed options, then expands each
 * converted message into items with a fresh InputItemMapper, keeping message order. Each builder
 * returns a new JsonObject tagged with "type" plus the fields that the mapper supplies.
 */
package unnamed

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** OpenAI Responses API wire format for the canonical [AiMessage] conversation log. */
internal object InputItems {

    /** Options used when converting the conversation messages before mapping. */
    private val DEFAULT_OPTIONS = MediaCapabilities(assistantKinds = emptySet(), toolResultsTakeMedia = true)

    fun toInputItems(
        conversation: ConversationStore,
        originChecker: OriginChecker,
        modelId: String,
    ): List<JsonObject> {
        val mapper = InputItemMapper(conversation, originChecker, modelId)
        // The conversion and the mapper share the same store and origin checker, so the replay
        // decisions made by each match.
        return convertMessages(conversation.messages, originChecker, DEFAULT_OPTIONS)
            .flatMap(mapper::toInputItems)
    }

    fun message(role: String, content: List<JsonObject>): JsonObject =
        buildJsonObject {
            put("type", "message")
            put("role", role)
            // Content items are kept in the order they were given.
            put("content", JsonArray(content))
        }

    fun inputText(text: String): JsonObject =
        buildJsonObject {
            put("type", "input_text")
            put("text", text)
        }

    fun outputText(text: String): JsonObject =
        buildJsonObject {
            put("type", "output_text")
            put("text", text)
        }

    fun inputImage(url: String): JsonObject =
        buildJsonObject {
            put("type", "input_image")
            put("image_url", url)
        }

    /**
     * The mapper passes a data URL as fileData and a filename that has already been given an
     * extension.
     */
    fun inputFile(filename: String, fileData: String): JsonObject =
        buildJsonObject {
            put("type", "input_file")
            put("filename", filename)
            put("file_data", fileData)
        }

}
