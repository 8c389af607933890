package unnamed

import java.security.NoSuchAlgorithmException
import java.security.PublicKey

/** The signature algorithm that a public key verifies with, by the key's algorithm (SHA-256 where it takes a digest). */
object SignatureAlgorithms {
    fun signatureAlgorithmFor(key: PublicKey): String = when (key.algorithm) {
        "RSA" -> "SHA256withRSA"
        "EC" -> "SHA256withECDSA"
        "Ed25519", "EdDSA" -> "Ed25519"
        else -> throw NoSuchAlgorithmException("no signature algorithm for ${key.algorithm} keys")
    }
}
