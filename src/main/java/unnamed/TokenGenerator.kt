/*
 * Builds random 22-character tokens from letters and digits, each character drawn independently
 * from a lazily created SecureRandom.
 */
package unnamed

import java.security.SecureRandom

internal object TokenGenerator {
    private val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private val secureRandom: SecureRandom by lazy { SecureRandom() }

    fun generateToken(): String {
        val length = 22
        return (1..length).map { chars[secureRandom.nextInt(chars.length)] }.joinToString("")
    }
}
