package unnamed

import java.security.cert.X509Certificate

/** A concrete list of trust-anchor certificates. */
data class CertificateListAnchors(
    val certificates: List<X509Certificate>,
) : SettingsSource {
    /**
     * Prints the certificates in the string form so logs show which anchors were supplied.
     */
    override fun toString(): String = "Certificates(certificates=$certificates)"
}
