/*
 * Turns one JSON output item of a model response into an assistant message part, choosing the part
 * kind from the item's "type" field and keeping the raw object as its native form. Generated
 * images take a separate path: the base64 result is decoded and handed to the ConversationStore,
 * and its MIME type is resolved from "output_format", then magic-byte sniffing, then a png
 * default. isRefusal is a separate yes-or-no check on message items, so the parser itself does not
 * flag refusals.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AssistantPart
import com.alravia.common_ai.conversation.message.Media
import com.alravia.common_ai.conversation.message.Opaque
import com.alravia.common_ai.conversation.message.Reasoning
import com.alravia.common_ai.conversation.message.Text
import com.alravia.common_ai.conversation.message.ToolCall

import java.util.Base64

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal fun parseOutputPart(
    store: ConversationStore,
    obj: JsonObject,
): AssistantPart =
    when (obj.getStringOrNull("type")) {
        "message" -> Text(text = obj.extractMessageText("content", "output_text", "").orEmpty(), native = obj)
        "function_call" ->
            ToolCall(
                id = obj.requireString("call_id"),
                name = obj.requireString("name"),
                arguments = obj.requireString("arguments").blankToBraces(),
                native = obj,
            )
        "reasoning" ->
            Reasoning(
                text = obj.extractMessageText("content", "reasoning_text", "\n\n"),
                summary = obj.extractMessageText("summary", "summary_text", "\n\n"),
                native = obj,
            )
        "image_generation_call" -> parseImageGeneration(store, obj)
        else -> Opaque(obj)
    }

/**
 * Returns true only for a "message" item whose content array has at least one object part typed
 * "refusal"; a missing content array counts as empty and gives false.
 */
internal fun isRefusal(obj: JsonObject): Boolean {
    if (obj.getStringOrNull("type") != "message") return false
    return obj.getArrayOrNull("content").orEmpty().any { part ->
        part is JsonObject && part.getStringOrNull("type") == "refusal"
    }
}

// Joins the "text" of every part in the given array field whose "type" matches; null when none match.
private fun JsonObject.extractMessageText(field: String, contentType: String, separator: String): String? {
    val parts = getArrayOrNull(field).orEmpty()
        .mapNotNull { element ->
            (element as? JsonObject)?.takeIf { it.getStringOrNull("type") == contentType }
                ?.getStringOrNull("text")
        }
    // Returning null rather than an empty string lets callers tell "no matching parts" apart from
    // empty text.
    return if (parts.isEmpty()) null else parts.joinToString(separator)
}

private fun parseImageGeneration(store: ConversationStore, obj: JsonObject): AssistantPart {
    val base64 = obj.getStringOrNull("result").orEmpty()
    // A missing or empty result skips decoding and storing, and the item is kept as Opaque.
    if (base64.isEmpty()) return Opaque(obj)
    // The basic decoder throws IllegalArgumentException on malformed base64, and that exception
    // leaves parseOutputPart.
    val bytes = Base64.getDecoder().decode(base64)
    // For example, output_format "PNG" gives "image/png" without looking at the bytes.
    val mime = obj.getStringOrNull("output_format")?.let { "image/${it.lowercase()}" }
        ?: detectImageMime(bytes)
        ?: "image/png"
    val stored = store.storeMedia(bytes, mime, "answer_image")
    // The stored raw JSON keeps no copy of the base64 payload.
    val strippedRaw = JsonObject(obj + mapOf("result" to JsonPrimitive("")))
    return Media(mimeType = mime, name = null, source = stored, native = strippedRaw)
}

private val PNG_SIGNATURE = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A)
private val JPEG_SIGNATURE = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte())
private val GIF_SIGNATURE = "GIF8".encodeToByteArray()
private val RIFF_SIGNATURE = "RIFF".encodeToByteArray()
private val WEBP_SIGNATURE = "WEBP".encodeToByteArray()

// Guesses the image MIME type from the leading magic bytes.
private fun detectImageMime(bytes: ByteArray): String? = when {
    bytes.matchesMagicAt(0, PNG_SIGNATURE) -> "image/png"
    bytes.matchesMagicAt(0, JPEG_SIGNATURE) -> "image/jpeg"
    bytes.matchesMagicAt(0, GIF_SIGNATURE) -> "image/gif"
    // WebP needs "RIFF" at offset 0 and "WEBP" at offset 8; the bytes in between are not compared.
    bytes.matchesMagicAt(0, RIFF_SIGNATURE) && bytes.matchesMagicAt(8, WEBP_SIGNATURE) -> "image/webp"
    else -> null
}

private fun ByteArray.matchesMagicAt(offset: Int, magic: ByteArray): Boolean {
    // The length check comes first, so a short array gives false instead of an index exception;
    // for example, the WEBP test at offset 8 needs at least 12 bytes.
    if (size < offset + magic.size) return false
    for (i in magic.indices) if (this[offset + i] != magic[i]) return false
    return true
}
