/*
 * Wraps a CertificateLoader's loadFrom as a function from a Path to certificates, forwarding each
 * call unchanged.
 */
package unnamed

import java.nio.file.Path
import java.security.cert.X509Certificate

internal class LoadFromRef(
    private val receiver: CertificateLoader
) : (Path) -> List<X509Certificate> {
    fun loadFrom(p1: Path): List<X509Certificate> =
        receiver.loadFrom(p1)

    override fun invoke(
        p1: Path
    ): List<X509Certificate> =
        loadFrom(p1)


}
