/*
 * Hashes byte arrays in one shot, taking a fresh MessageDigest on each call so no digest state is
 * shared; md5OfUtf8 hashes a string's UTF-8 bytes.
 */
package unnamed

import java.security.MessageDigest

internal object Digests {
    fun md5(data: ByteArray): ByteArray {
        return MessageDigest.getInstance("MD5").digest(data)
    }

    fun md5OfUtf8(s: String): ByteArray {
        return md5(s.toByteArray())
    }

    fun sha1(data: ByteArray): ByteArray {
        return MessageDigest.getInstance("SHA1").digest(data)
    }

    fun sha256(data: ByteArray): ByteArray {
        return MessageDigest.getInstance("SHA256").digest(data)
    }
}
