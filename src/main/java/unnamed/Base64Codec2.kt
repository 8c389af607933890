package unnamed

import java.util.Base64

/**
 * Encodes with [Base64.getUrlEncoder] without padding and decodes with [Base64.getUrlDecoder].
 */
object Base64Codec2 {
    /**
     * URL-safe alphabet without padding: 32 bytes encode to 43 characters, with no trailing "=".
     */
    private val encoder = Base64.getUrlEncoder().withoutPadding()
    private val decoder = Base64.getUrlDecoder()

    fun encode(bytes: ByteArray): String {
        return encoder.encodeToString(bytes)
    }

    fun decode(base64EncodedData: String): ByteArray {
        // Padded and unpadded input are both accepted; malformed input throws
        // IllegalArgumentException.
        return decoder.decode(base64EncodedData)
    }
}
