/*
 * Holds a distinguished name as an ordered list of parsed attributes.
 */
package unnamed

class DistinguishedName(val names: List<CertificateAttribute>) {
    companion object
}
