package unnamed

import org.eclipse.jgit.transport.http.HttpConnection
import org.eclipse.jgit.transport.http.HttpConnectionFactory2
import org.eclipse.jgit.util.HttpSupport

/** Turns off ssl verification for an https connection when git's sslVerify is off or the configured filter is [AllFilter]. */
internal class SslVerifyingGitSession(private val sslVerifyProvider: () -> ProxyFilter) : HttpConnectionFactory2.GitSession {
    override fun configure(connection: HttpConnection, sslVerify: Boolean): HttpConnection {
        if (connection.url.protocol == "https" && (!sslVerify || sslVerifyProvider() == AllFilter)) {
            HttpSupport.disableSslVerify(connection)
        }
        return connection
    }

    override fun close() {}
}
