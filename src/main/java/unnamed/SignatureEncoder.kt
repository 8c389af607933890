/*
 * Builds the signature parameter for renewal requests: the key's SIGNATURE field as UTF-8 bytes,
 * hashed by Digests.sha256 and encoded as URL-safe Base64 without padding.
 */
package unnamed

import java.util.Base64

object SignatureEncoder {

    private val encoder: Base64.Encoder = Base64.getUrlEncoder().withoutPadding()

    fun encodeSignature(s: String): String {
        val signature = LicenseManager.signingKeys.parseLicenseKey(s)["SIGNATURE"]
        if (signature != null) {
            val sig = signature.toByteArray(Charsets.UTF_8)
            return encoder.encodeToString(Digests.sha256(sig))
        } else {
            throw RuntimeException("this license key is missing the signature")
        }
    }
}
