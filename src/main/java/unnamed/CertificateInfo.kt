/*
 * Groups a parsed certificate's subject, issuer, validity window and encoded bytes.
 */
package unnamed

class CertificateInfo(
    val subject: DistinguishedName,
    val issuer: DistinguishedName,
    val validity: CertificateValidity,
    val data: CertificateBytes
)
