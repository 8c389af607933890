/*
 * Checks a Base64 SHA256withRSA signature over a string's UTF-8 bytes against one public key
 * parsed at construction; each verify call uses a fresh Signature, so calls share no verification
 * state.
 */
package unnamed

import java.security.PublicKey
import java.security.Signature
import java.util.Base64

/**
 * Verifies SHA256withRSA signatures.
 */
class SignatureVerifier2(publicKey: String) {

    private val publicKey: PublicKey = PublicKeyParser.parsePublicKey(publicKey)
    private val base64Encoder = Base64.getDecoder()

    fun verify(data: String, signature: String): Boolean {
        val sig = Signature.getInstance("SHA256withRSA")
        sig.initVerify(publicKey)
        sig.update(data.toByteArray(Charsets.UTF_8))
        val signatureBytes = base64Encoder.decode(signature)
        return sig.verify(signatureBytes)
    }

}
