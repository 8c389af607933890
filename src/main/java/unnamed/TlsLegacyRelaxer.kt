package unnamed

import java.security.Security
import org.apache.logging.log4j.LogManager

/**
 * Removes the legacy TLS protocols, RSA key exchange and SHA-1 RSA signatures
 * from `jdk.tls.disabledAlgorithms` when legacy TLS is allowed.
 */
object TlsLegacyRelaxer {
    private val legacyAlgorithms = setOf("TLSv1", "TLSv1.1", "TLS_RSA_*", "rsa_pkcs1_sha1")
    private val logger = ServiceLogger(LogManager.getLogger(classNameOf(TlsLegacyRelaxer::class.java)))

    /** Relaxes `jdk.tls.disabledAlgorithms` when [enabled] is true; does nothing otherwise. */
    fun relaxLegacyTls(enabled: Boolean) {
        if (!enabled) return
        val current = Security.getProperty("jdk.tls.disabledAlgorithms")
        if (current == null) {
            logger.warn { messageNoDisabledAlgorithms() }
            return
        }

        val relaxed = filterDisabledAlgorithms(current)
        if (relaxed == current) {
            logger.info { messageNothingDisabled(current) }
            return
        }

        Security.setProperty("jdk.tls.disabledAlgorithms", relaxed)
        logger.info { messageRelaxed(relaxed, current) }
    }

    /** Drops the legacy algorithms from [current]; returns [current] itself when none of them is listed. */
    fun filterDisabledAlgorithms(current: String): String {
        val entries = current.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        val allowed = entries.filter { entry ->
            legacyAlgorithms.none { legacy -> algorithmName(entry).equals(legacy, ignoreCase = true) }
        }
        val filtered = if (allowed.size == entries.size) return current else allowed.joinToString(", ")
        return filtered
    }

    /** The algorithm name of a `jdk.tls.disabledAlgorithms` entry, up to its first space. */
    private fun algorithmName(entry: String): String = entry.substringBefore(' ')

    private fun messageNoDisabledAlgorithms(): String {
        return "this JDK has no jdk.tls.disabledAlgorithms, so there is nothing to relax"
    }

    private fun messageNothingDisabled(current: String): String {
        return "legacy TLS is allowed, but jdk.tls.disabledAlgorithms disables none of it: [$current]"
    }

    private fun messageRelaxed(relaxed: String, previous: String): String {
        return "legacy TLS is allowed: jdk.tls.disabledAlgorithms is now [$relaxed], was [$previous]"
    }
}
