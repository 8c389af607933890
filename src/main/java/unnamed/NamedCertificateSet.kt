/*
 * Holds certificate anchors, variable names and warnings as a ValueGroup, and toString prints all
 * three labelled Named.
 */
package unnamed

internal data class NamedCertificateSet(
    val certificates: CertificateListAnchors,
    val variableNames: List<String>,
    override val warnings: List<String>
) : ValueGroup {
    override fun toString() = "Named(certificates=$certificates, variableNames=$variableNames, warnings=$warnings)"
}
