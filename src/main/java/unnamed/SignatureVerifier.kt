package unnamed

import java.security.PublicKey
import java.security.Signature

/**
 * General class for verifying signatures.
 *
 * @param serializedKey The serialized public key to load.
 */
class SignatureVerifier(serializedKey: String) {
    /**
     * Parsing happens once at construction, so a bad key fails here rather than on each verify.
     */
    private val publicKey: PublicKey = PublicKeyParser.parsePublicKey(serializedKey)

    /**
     * Verifies a signature against a message.
     *
     * @param message The message that was signed.
     * @param signatureBase64 The base64-encoded signature to verify.
     * @return `True` if the signature is valid, `False` otherwise.
     */
    fun verify(message: String, signatureBase64: String): Boolean {
        // The signature algorithm is derived from the key, so callers cannot choose it.
        val algorithm = SignatureAlgorithms.signatureAlgorithmFor(publicKey)

        // A new Signature per call because Signature objects keep state and are not shared across
        // threads.
        val verifier = Signature.getInstance(algorithm)
        verifier.initVerify(publicKey)
        // The message is signed as its UTF-8 bytes; any other encoding on the signing side will
        // not verify.
        verifier.update(message.toByteArray(Charsets.UTF_8))

        val signatureBytes = Base64Codec2.decode(signatureBase64)
        return verifier.verify(signatureBytes)
    }
}
