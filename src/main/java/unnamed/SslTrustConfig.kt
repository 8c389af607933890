package unnamed

/** Which certificates TLS connections trust, under the name the HTTP client code gives it. */
typealias SslTrustConfig = ProxyFilter
