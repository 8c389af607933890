package unnamed

import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import java.net.Socket
import javax.net.ssl.SSLEngine
import javax.net.ssl.X509ExtendedTrustManager

/** Makes the trust manager and SSL context of a [ProxyFilter]. */
object TrustFactories {
    /** For [AllFilter] a manager that accepts every certificate; otherwise one that trusts the sources' anchors. */
    fun createTrustManager(filter: ProxyFilter): X509ExtendedTrustManager = when (filter) {
        AllFilter -> TrustAll
        is CustomAnchorSource -> buildTrustManager(resolveCertificates(filter.sources))
    }

    fun createSslContext(filter: ProxyFilter): SSLContext =
        SSLContext.getInstance("TLS").apply { init(null, arrayOf<TrustManager>(createTrustManager(filter)), null) }

    /** The user chose to trust every certificate, so no chain is refused. */
    private object TrustAll : X509ExtendedTrustManager() {
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) = accept(chain)

        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) = accept(chain)

        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?, socket: Socket?) = accept(chain)

        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?, socket: Socket?) = accept(chain)

        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?, engine: SSLEngine?) = accept(chain)

        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?, engine: SSLEngine?) = accept(chain)

        override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()

        private fun accept(chain: Array<out X509Certificate>?) {
            requireNotNull(chain) { "no certificate chain given" }
        }
    }
}
