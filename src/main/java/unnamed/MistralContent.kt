package unnamed

import kotlinx.serialization.json.JsonObject

/**
 * One content part of a Mistral message; an [attachmentLabel] stands apart from the text around it
 * when the parts are joined into one string.
 */
internal data class MistralContent(
    val payload: JsonObject,
    val attachmentLabel: Boolean,
)
