package unnamed

import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.ConcurrentHashMap

object PublicKeyParser {

    /**
     * Parses a public key from a serialized string and returns a PublicKey.
     *
     * The expected format is: "algorithm/base64-encoded-public-key", for example: "RSA/MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA..."
     *
     * This function enforces that the public key be in X.509 format, and will throw an exception if thats not the case.
     *
     * @param serialized The serialized public key string.
     * @return A [PublicKey] object.
     */
    fun parsePublicKey(serialized: String): PublicKey {
        // Splits at the first slash; base64 may itself contain slashes, so everything after the
        // first belongs to the key.
        val idx = serialized.indexOf("/")
        require(idx != -1) { "invalid serialized private key: missing algorithm" }

        val algo = serialized.substring(0, idx)
        val keyB64 = serialized.substring(idx + 1)
        // Invalid base64 fails here, before any KeyFactory is looked up.
        val keyData = Base64Codec2.decode(keyB64)

        // ConcurrentHashMap.getOrPut may run getInstance twice under a race, but only one factory
        // is kept; an unknown algorithm throws NoSuchAlgorithmException and nothing is cached.
        val kf = keyFactoryCache.getOrPut(algo) {
            KeyFactory.getInstance(algo)
        }
        // The bytes must be an X.509 SubjectPublicKeyInfo encoding, otherwise
        // InvalidKeySpecException is thrown.
        return kf.generatePublic(X509EncodedKeySpec(keyData))
    }

    // One KeyFactory per algorithm name
    private val keyFactoryCache: MutableMap<String, KeyFactory> = ConcurrentHashMap()
}
