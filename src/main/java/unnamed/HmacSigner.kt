package unnamed

import javax.crypto.Mac
import javax.crypto.SecretKey

object HmacSigner {
    /**
     * Returns a [Base64Codec2] representation of the `HmacSHA256` of [toSign] with [signingKey].
     */
    fun hmacSha256Base64(toSign: ByteArray, signingKey: SecretKey): String {
        val mac = Mac.getInstance("HmacSHA256")
        // Throws InvalidKeyException if the key does not suit HmacSHA256.
        mac.init(signingKey)

        val signatureBytes = mac.doFinal(toSign)

        // Unpadded URL-safe text: 32 MAC bytes become 43 characters.
        return Base64Codec2.encode(signatureBytes)
    }
}
