/*
 * Function-typed wrapper whose invocation delegates to receiver0's getSslConfig.
 */
package unnamed

private class SslConfigReference(private val receiver0: AppContext) : () -> SslTrustConfig by receiver0::getSslConfig
