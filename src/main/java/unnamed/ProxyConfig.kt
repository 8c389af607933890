package unnamed

/** The proxy setting under the name the connection code gives it. */
typealias ProxyConfig = ProxySetting
