/*
 * Creates DES ciphers in encrypt or decrypt mode from a text key, with both modes sharing one
 * setup path.
 */
package unnamed

import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

object DesCipherFactory {
    fun createEncryptCipher(keyText: String): Cipher {
        return createCipher(keyText, Cipher.ENCRYPT_MODE)
    }

    fun createDecryptCipher(keyText: String): Cipher {
        return createCipher(keyText, Cipher.DECRYPT_MODE)
    }

    private fun createCipher(keyText: String, mode: Int): Cipher {
        // toByteArray encodes the text as UTF-8. DESKeySpec reads the first 8 bytes and throws
        // InvalidKeyException for shorter keys.
        val keySpec = DESKeySpec(keyText.toByteArray())
        val secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec)
        val cipher = Cipher.getInstance("DES")
        cipher.init(mode, secretKey)
        return cipher
    }
}
