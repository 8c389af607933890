package unnamed

/** How a proxy is logged in to: with a user name and password, or not at all. */
sealed interface ProxyAuth

/** The proxy takes no login. */
data object NoProxyAuth : ProxyAuth

/** The user name and password of a proxy, under the names the proxy code gives them. */
typealias Credentials = PasswordAuth
typealias CredentialsProxyAuth = PasswordAuth
