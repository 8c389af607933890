package unnamed

/** Where trusted certificates come from: the JVM, the operating system or a list of certificates. */
sealed interface SettingsSource

/** The same sources under the name the trust-manager code gives them. */
typealias TrustAnchorSource = SettingsSource
