/*
 * Function object that fetches the SSL trust configuration per call.
 */
package unnamed

class TrustConfigAccessor(private val resolver: TrustResolver) : () -> SslTrustConfig {
    override fun invoke(): SslTrustConfig = resolver.trustConfig()
}
