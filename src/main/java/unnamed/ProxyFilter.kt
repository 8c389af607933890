package unnamed

/** Which certificates TLS connections trust: all ([AllFilter]) or the anchors of a list of sources. */
sealed interface ProxyFilter
