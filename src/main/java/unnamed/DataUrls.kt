package unnamed

import java.util.Base64

/** Builds a `data:` URL embedding [bytes] inline as base64. */
fun toDataUrl(
    mimeType: String,
    bytes: ByteArray,
): String {
    val b64 = Base64.getEncoder().encodeToString(bytes)
    return "data:$mimeType;base64,$b64"
}
