package unnamed

import java.io.ByteArrayInputStream
import java.nio.file.Files
import java.nio.file.Path
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

internal object CertificateLoader {
    /**
     * Reads the X.509 certificates stored in [path].
     *
     * @throws CertificateLoadException if the file cannot be read or its certificates cannot be parsed.
     */
    fun loadCertificates(path: Path): List<X509Certificate> {
        val bytes = try {
            Files.readAllBytes(path)
        } catch (e: Exception) {
            // The path is made absolute and normalised so the message names the file
            // unambiguously.
            throw CertificateLoadException("Cannot read certificate file [${path.toAbsolutePath().normalize()}]", e)
        }

        return try {
            val certificateFactory = CertificateFactory.getInstance("X.509")

            val certificates = certificateFactory.generateCertificates(ByteArrayInputStream(bytes))

            // Any certificate that is not an X509Certificate is dropped silently; an empty file
            // yields an empty list rather than an error.
            certificates.filterIsInstance<X509Certificate>()
        } catch (e: Exception) {
            throw CertificateLoadException("Cannot parse certificate file [${path.toAbsolutePath().normalize()}]", e)
        }
    }
}
