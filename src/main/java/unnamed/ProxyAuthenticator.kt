/*
 * Hands Java's networking layer the username and password from the current proxy configuration,
 * but only for proxy or SOCKS5 requests. Each call reads the configuration again through
 * passwordSource.
 */
package unnamed

import java.net.Authenticator
import java.net.PasswordAuthentication

/**
 * Supplies the credentials of our proxy configuration to Java.
 */
class ProxyAuthenticator(private val passwordSource: () -> ProxySetting) : Authenticator() {
    override fun getPasswordAuthentication(): PasswordAuthentication? {
        // Returning null here means that requests that are not for a proxy, such as server
        // authentication, never receive the proxy credentials.
        if(!isProxyRequest()) return null
        val proxyCredentials = findProxyCredentials() ?: return null
        return PasswordAuthentication(proxyCredentials.username, proxyCredentials.password.toCharArray())
    }

    private fun isProxyRequest() = requestorType == RequestorType.PROXY || "SOCKS5".equals(requestingProtocol, true)

    private fun findProxyCredentials(): CredentialsProxyAuth? {
        // This reads the setting on every call, so a change made after startup takes effect at the
        // next authentication.
        val config = passwordSource()
        val authConfig = when(config) {
            is HttpProxySetting -> config.authentication
            is SocksProxySetting -> config.authentication
            else -> return null // Other ProxyConfig types do not carry credentials
        }

        // Only username and password authentication yields credentials; other ProxyAuth kinds give
        // null, and Java continues without them.
        return authConfig as? CredentialsProxyAuth
    }

    companion object {
    }
}
