/*
 * Turns trust anchor sources into a single X509 trust manager. resolveCertificates gathers the
 * certificates of each source in list order. buildTrustManager then loads them into a fresh
 * keystore and takes the factory's extended manager, so resolution comes first.
 */
package unnamed

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509ExtendedTrustManager

/**
 * Resolve each [TrustAnchorSource] to its certificates, in order, and
 * concatenate them.
 */
public fun resolveCertificates(sources: List<TrustAnchorSource>): List<X509Certificate> {
    // Duplicates across sources are kept, and each one later gets its own keystore entry.
    val certificates = mutableListOf<X509Certificate>()
    for (source in sources) {
        when (source) {
            JvmSource -> {
                certificates += SystemTrustAnchors.loadSystemAnchors()
            }
            OsSource -> {
                certificates += OsTrustAnchors.getAnchors()
            }
            is CertificateListAnchors -> certificates += source.certificates
        }
    }
    return certificates
}

/**
 * One trust manager honouring [certificates] and nothing else.
 *
 * Seeded from an empty keystore, so no platform anchors are added.
 */
public fun buildTrustManager(certificates: List<X509Certificate>): X509ExtendedTrustManager {
    val trustStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
        // Loading with nulls initialises an empty store, which must happen before any entry is
        // set.
        load(null, null)
        // Aliases come from the list index, anchor-0, anchor-1 and so on, so no entry overwrites
        // another.
        certificates.forEachIndexed { index, certificate ->
            setCertificateEntry("anchor-$index", certificate)
        }
    }

    val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
    factory.init(trustStore)

    // The factory may return other manager types. The first extended one is used, and having none
    // throws IllegalStateException.
    return factory.trustManagers
        .filterIsInstance<X509ExtendedTrustManager>()
        .firstOrNull()
        ?: error(
            "the ${factory.algorithm} TrustManagerFactory of provider " +
                "${factory.provider.name} returned no X509ExtendedTrustManager"
        )
}
