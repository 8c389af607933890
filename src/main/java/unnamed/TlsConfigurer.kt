/*
 * Chooses the TLS trust setup of an OkHttp builder from the filter: a CustomAnchorSource whose
 * sources equal the list holding only JvmSource keeps the builder's defaults, while other anchor
 * lists and AllFilter get a trust manager built by TrustFactories.
 */
package unnamed

import okhttp3.OkHttpClient
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

private val trustedCertificates = listOf(
    JvmSource,
)

fun configure(
    builder: OkHttpClient.Builder,
    filter: ProxyFilter,
) {
    when (filter) {
        is CustomAnchorSource -> {
            // Comparison is list equality, so the order and count of sources matter.
            if (filter.sources != trustedCertificates) {
                installTrustManager(builder, TrustFactories.createTrustManager(filter) as X509TrustManager)
            }
        }
        AllFilter -> {
            installTrustManager(builder, TrustFactories.createTrustManager(filter) as X509TrustManager)
            builder.hostnameVerifier { _, _ -> true }
        }
    }
}

private fun installTrustManager(
    builder: OkHttpClient.Builder,
    manager: X509TrustManager,
) {
    val sslContext = SSLContext.getInstance("TLS").apply {
        init(null, arrayOf<TrustManager>(manager), null)
    }
    builder.sslSocketFactory(sslContext.socketFactory, manager)
}
