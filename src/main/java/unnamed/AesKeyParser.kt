/*
 * Splits an "Aes256/<base64url>" string, requires exactly that prefix and two parts, and wraps the
 * decoded bytes as an AES key.
 */
package unnamed

import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

object AesKeyParser {
    fun parseAesKey(formattedKey: String): SecretKey {
        val parts = formattedKey.split("/")
        require(parts.size == 2)
        require(parts[0] == "Aes256")

        val rawKey = Base64Codec2.decode(parts[1])
        return SecretKeySpec(rawKey, "AES")
    }
}
