package unnamed

/**
 * How connections to outside servers go: directly, through a detected proxy, a PAC script, or a manual
 * HTTP or SOCKS proxy. A [ProxyConfiguration] builds one; the HTTP clients and selectors are made from it.
 */
sealed interface ProxySetting

/** Connections go directly, without a proxy. */
data object DirectSetting : ProxySetting

/** The proxy is detected from the system and the network. */
data object DetectedProxySetting : ProxySetting
