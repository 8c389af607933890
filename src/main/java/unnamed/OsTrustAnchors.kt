package unnamed

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.nio.file.Files
import java.nio.file.Path
import java.security.KeyStore
import java.security.Security
import java.security.cert.X509Certificate
import kotlin.io.path.extension
import kotlin.io.path.listDirectoryEntries

/**
 * Best-effort OS trust anchors for the current platform.
 */
object OsTrustAnchors {

    private val logger: Logger = LoggerFactory.getLogger(OsTrustAnchors::class.java)

    /** Common single-file CA bundle locations, in priority order. */
    private val bundleFiles: List<Path> = listOf(
        "/etc/ssl/certs/ca-certificates.crt",
        "/etc/pki/ca-trust/extracted/pem/tls-ca-bundle.pem",
        "/etc/pki/tls/certs/ca-bundle.crt",
        "/etc/ssl/ca-bundle.pem",
        "/etc/ssl/cert.pem",
    ).map { Path.of(it) }

    /** Directories containing individual `.pem`/`.crt`/`.cer` certificate files. */
    private val certDirectories: List<Path> = listOf(
        "/etc/ssl/certs",
        "/etc/pki/tls/certs",
    ).map { Path.of(it) }

    private val certExtensions = setOf("pem", "crt", "cer")

    /**
     * Lazily resolved OS anchors, computed once; the property is private so callers go through [getAnchors].
     */
    private val lazyAnchors: List<X509Certificate> by lazy {
        // Detection touches the file system and keystores, so it runs at most once and later calls
        // reuse the result.
        detectAnchors()
    }

    /** The detected OS trust anchors, resolved once and cached. */
    fun getAnchors(): List<X509Certificate> = lazyAnchors

    /** Dispatch to the anchor source for the current platform. */
    private fun detectAnchors(): List<X509Certificate> = when (OsPlatform.current) {
        OsPlatform.WINDOWS -> windowsAnchors()
        OsPlatform.MAC_OS -> macAnchors()
        // Linux has no platform keystore, so anchors come from PEM bundle files or certificate
        // directories instead.
        OsPlatform.LINUX -> findAnchors(bundleFiles = collectBundleFiles(), certDirectories = certDirectories)
        OsPlatform.UNKNOWN -> emptyList()
    }

    /**
     * Windows reports anchors through the SunMSCAPI provider via the `Windows-ROOT` keystore. Without the
     * provider there are no Windows anchors.
     */
    private fun windowsAnchors(): List<X509Certificate> {
        // Without this provider the Windows-ROOT keystore type cannot be created, so this returns
        // early with a warning.
        if (Security.getProvider("SunMSCAPI") == null) {
            logger.warn("SunMSCAPI provider unavailable; no Windows OS trust anchors.")
            return emptyList()
        }
        return readKeyStore("Windows-ROOT")
    }

    /**
     * macOS reports anchors through the Keychain-backed keystores `KeychainStore-ROOT` and `KeychainStore`.
     */
    private fun macAnchors(): List<X509Certificate> = (readKeyStore("KeychainStore-ROOT") + readKeyStore("KeychainStore")).distinct()

    /**
     * Open a JDK-known anchor keystore and return every certificate entry, or an empty list on any failure.
     */
    private fun readKeyStore(type: String): List<X509Certificate> = try {
        val keyStore = KeyStore.getInstance(type)
        // Loading with null stream and password opens the platform-backed store rather than
        // reading a file.
        keyStore.load(null, null)
        keyStore.aliases().toList()
            .filter { alias -> keyStore.isCertificateEntry(alias) }
            .mapNotNull { alias -> keyStore.getCertificate(alias) as? X509Certificate }
    } catch (e: Exception) {
        logger.warn("Could not read the OS trust store '$type'; continuing without its anchors.", e)
        emptyList()
    }

    /**
     * PEM bundle candidates in priority order: `SSL_CERT_FILE` first, then the well-known file locations.
     */
    private fun collectBundleFiles(): List<Path> = buildList {
        // A blank SSL_CERT_FILE is ignored; a set value takes priority over every well-known path.
        System.getenv("SSL_CERT_FILE")?.takeIf(String::isNotBlank)?.let { add(Path.of(it)) }
        addAll(bundleFiles)
    }

    fun findAnchors(
        bundleFiles: List<Path>,
        certDirectories: List<Path>,
    ): List<X509Certificate> {
        val bundle = bundleFiles.firstOrNull { Files.isRegularFile(it) && Files.isReadable(it) }
        // The first readable bundle wins outright, even if it fails to parse and yields an empty
        // list; directories are then not consulted.
        if (bundle != null) return readBundle(bundle)

        val anchors = certDirectories
            .filter { Files.isDirectory(it) && Files.isReadable(it) }
            .flatMap(::readCertDirectory)
            .distinct()

        if (anchors.isEmpty()) {
            logger.warn(
                "No readable OS CA bundle or certificate directory found on this host; no OS trust anchors.",
            )
        }
        return anchors
    }

    /** Parse every `.pem`/`.crt`/`.cer` certificate file in [dir], skipping unreadable files. */
    fun readCertDirectory(dir: Path): List<X509Certificate> {
        val entries = try {
            dir.listDirectoryEntries().filter { entry ->
                Files.isRegularFile(entry) &&
                    Files.isReadable(entry) &&
                    entry.extension.lowercase() in certExtensions
            }
        } catch (e: Exception) {
            logger.warn("Could not list the OS certificate directory $dir; continuing without its anchors.", e)
            return emptyList()
        }
        return entries.flatMap(::readBundle).distinct()
    }

    /** Parse a single PEM bundle, degrading to an empty list on any read/parse failure. */
    fun readBundle(file: Path): List<X509Certificate> = try {
        // Any parse failure only drops this file, so one bad file never stops detection.
        CertificateLoader.loadCertificates(file)
    } catch (e: Exception) {
        logger.warn("Could not parse the OS CA bundle at $file; continuing without its anchors.", e)
        emptyList()
    }
}
