/*
 * Turns an X509Certificate into CertificateInfo. Subject and issuer names go through
 * LdapNameParser, validity dates become Instants, and the encoded bytes are wrapped for digesting.
 */
package unnamed

import java.security.cert.X509Certificate

object CertificateParser {
    fun parseCertificate(certificate: X509Certificate): CertificateInfo {
        val subject = LdapNameParser.parse(certificate.subjectX500Principal.name)
        val issuer = LdapNameParser.parse(certificate.issuerX500Principal.name)
        val notBefore = certificate.notBefore.toInstant()
        val notAfter = certificate.notAfter.toInstant()
        return CertificateInfo(subject, issuer, CertificateValidity(notBefore, notAfter), CertificateBytes(certificate.encoded))
    }
}
