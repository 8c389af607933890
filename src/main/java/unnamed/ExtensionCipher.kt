/*
 * Produces a Base64 HMAC-SHA256 of UTF-8 text, keyed by a key parsed once per instance.
 */
package unnamed

class ExtensionCipher(keyText: String) {

    private val key = AesKeyParser.parseAesKey(keyText)

    fun encrypt(plainText: String): String {
        val data = plainText.toByteArray(Charsets.UTF_8)
        return HmacSigner.hmacSha256Base64(data, key)
    }
}
