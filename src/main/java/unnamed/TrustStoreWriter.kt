/*
 * Writes the certificates resolved from a CustomAnchorSource filter into a new PKCS12 keystore,
 * saves it as a temporary file and returns its path. For AllFilter nothing is written. File
 * creation first asks for owner-only read and write permissions, and falls back to default
 * permissions when the file system rejects POSIX attributes.
 */
package unnamed

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermission
import java.nio.file.attribute.PosixFilePermissions
import java.security.KeyStore

/** Writes the anchors of a [ProxyFilter] to a temporary PKCS12 truststore file. */
object TrustStoreWriter {
    fun createTrustStore(filter: ProxyFilter, path: Path? = null): Path? = when (filter) {
        is CustomAnchorSource -> {
            val certs = resolveCertificates(filter.sources)
            val ks = KeyStore.getInstance("PKCS12").apply { load(null, null) }
            // Aliases follow list position, so three certificates become anchor-0 to anchor-2 and
            // never collide.
            certs.forEachIndexed { i, cert -> ks.setCertificateEntry("anchor-$i", cert) }
            val tmp = createTempTrustFile(path)
            Files.newOutputStream(tmp).use { ks.store(it, "dbschema".toCharArray()) }
            // The file is removed when the JVM exits normally.
            tmp.toFile().deleteOnExit()
            tmp
        }
        AllFilter -> null
    }

    // Owner-only permissions where the file system supports POSIX attributes.
    private fun createTempTrustFile(path: Path?): Path {
        val posix = PosixFilePermissions.asFileAttribute(
            setOf(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE)
        )
        return try {
            if (path == null) {
                Files.createTempFile("dbschema-trust", ".p12", posix)
            } else {
                Files.createTempFile(path, "dbschema-trust", ".p12", posix)
            }
        } catch (e: UnsupportedOperationException) {
            // Reached on file systems without POSIX attributes, so the file keeps default
            // permissions.
            if (path == null) {
                Files.createTempFile("dbschema-trust", ".p12")
            } else {
                Files.createTempFile(path, "dbschema-trust", ".p12")
            }
        }
    }
}
