/*
 * Gathers X.509 certificates named by the ssl_cert_file and ssl_cert_dir variables in a supplied
 * map. loadCertificates looks up both names, reads the single file and then every listed
 * directory, and pools the results with the names of the variables that supplied them. Lesser
 * problems go into a shared warnings list, such as a blank value or a stray file inside a
 * directory. Other problems throw InvalidProxyException: a value that is not a path, a certificate
 * file that cannot be loaded, or a path that yields no certificate.
 */
package unnamed

import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.security.cert.X509Certificate

internal object EnvCertificateLoader {
    /**
     * The warnings list is shared by both lookups and both readers, and it is returned whether or
     * not any certificate was found.
     */
    fun loadCertificates(variables: Map<String, String>): ValueGroup {
        val warnings = mutableListOf<String>()
        // The lookup accepts the lower-case name or its upper-case form, and adds a warning when
        // both are set to different values.
        val singleFile = EnvironmentVariableLookup.lookup(variables, "ssl_cert_file", warnings)
        val directory = EnvironmentVariableLookup.lookup(variables, "ssl_cert_dir", warnings)
        val certificates = mutableListOf<X509Certificate>()
        val sources = mutableListOf<String>()

        // The file is read before the directories, so its certificates come first in the pooled
        // list.
        singleFile?.let { collect(it, readCertFile(it, warnings), certificates, sources) }
        directory?.let { collect(it, readCertDir(it, warnings), certificates, sources) }

        // With no certificates only the warnings are returned. Otherwise, for example, two
        // certificates from the file and three from a directory give five anchors with sources
        // [ssl_cert_file, ssl_cert_dir], or the upper-case names if those were the ones read.
        return if (certificates.isEmpty()) UnsetWarnings(warnings) else NamedCertificateSet(CertificateListAnchors(certificates), sources, warnings)
    }

    private fun collect(
        variable: EnvironmentVariable,
        certificates: List<X509Certificate>,
        allCertificates: MutableList<X509Certificate>,
        sources: MutableList<String>,
    ) {
        // A variable that contributed nothing, such as a blank one, is not listed among the
        // sources.
        if (certificates.isEmpty()) return
        allCertificates.addAll(certificates)
        sources += variable.name
    }

    private fun readCertFile(variable: EnvironmentVariable, warnings: MutableList<String>): List<X509Certificate> {
        // A blank value is only a warning, not an error.
        if (variable.value.isBlank()) {
            warnings += "[${variable.name}] is set to an empty value, so it names no certificate file."
            return emptyList()
        }
        val path = toPath(variable, variable.value)
        val certificates =
            try {
                CertificateLoader.loadCertificates(path)
            } catch (e: CertificateLoadException) {
                // Unlike a stray file inside a directory, a single file that fails to load aborts
                // the whole load.
                throw InvalidProxyException(
                    "The environment variable [${variable.name}] names a certificate file that cannot be used: ${e.message}",
                    e,
                )
            }
        // A file that loads but holds no certificate is also an error here.
        if (certificates.isEmpty()) throw pathError(variable, path, "holds no certificate")
        return certificates
    }

    private fun readCertDir(variable: EnvironmentVariable, warnings: MutableList<String>): List<X509Certificate> {
        if (variable.value.isBlank()) {
            warnings += "[${variable.name}] is set to an empty value, so it names no certificate directory."
            return emptyList()
        }
        // Several directories may be listed, and blank segments are skipped, so "/a::/b" reads /a
        // and then /b. Each directory must yield certificates or the call throws.
        return variable.value
            .split(File.pathSeparator) // ':' on Unix, ';' on Windows
            .filter(String::isNotBlank)
            .flatMap { readDirectory(variable, toPath(variable, it), warnings) }
    }

    private fun readDirectory(
        variable: EnvironmentVariable,
        directory: Path,
        warnings: MutableList<String>,
    ): List<X509Certificate> {
        if (!Files.isDirectory(directory)) throw pathError(variable, directory, "is not a directory")
        val files =
            try {
                // Only regular files are read and subdirectories are not entered. The stream is
                // closed by use before any file is loaded, and sorting with PathComparator sets
                // the order in which certificates are appended.
                Files.newDirectoryStream(directory).use { stream -> stream.filter(Files::isRegularFile).sortedWith(PathComparator()) }
            } catch (e: Exception) {
                throw pathError(variable, directory, "cannot be read: ${e.message}")
            }
        val certificates = mutableListOf<X509Certificate>()
        for (file in files) {
            val loaded =
                try {
                    CertificateLoader.loadCertificates(file)
                } catch (e: CertificateLoadException) {
                    // A stray file in the directory must not stop the readable certificates.
                    warnings += "[${variable.name}]: [${absolutePath(file)}] is not a certificate file and is ignored."
                    continue
                }
            // A file that parses but holds nothing is skipped in the same way as an unreadable
            // one.
            if (loaded.isEmpty()) {
                warnings += "[${variable.name}]: [${absolutePath(file)}] holds no certificate and is ignored."
                continue
            }
            certificates.addAll(loaded)
        }
        // Individual files may be skipped, but the directory as a whole must still supply at least
        // one certificate.
        if (certificates.isEmpty()) throw pathError(variable, directory, "holds no certificate")
        return certificates
    }

    private fun toPath(variable: EnvironmentVariable, value: String): Path =
        try {
            // Path.of throws for strings the file system cannot represent, and that failure is
            // rewrapped with the variable name.
            Path.of(value)
        } catch (e: Exception) {
            throw InvalidProxyException(
                "The environment variable [${variable.name}] holds [$value], which is not a path: ${e.message}",
                e,
            )
        }

    private fun pathError(variable: EnvironmentVariable, path: Path, reason: String): InvalidProxyException =
        InvalidProxyException("The environment variable [${variable.name}] names [${absolutePath(path)}], which $reason.")

    /**
     * Relative paths are resolved against the working directory and normalized, so messages show
     * certs/../ca.pem as ca.pem under the working directory.
     */
    private fun absolutePath(path: Path): String = path.toAbsolutePath().normalize().toString()
}
