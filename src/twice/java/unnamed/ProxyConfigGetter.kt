/*
 * Callable wrapper returning the resolver's proxy settings each time invoked.
 */
package unnamed

class ProxyConfigGetter(private val resolver: TrustResolver) : () -> ProxyConfig {
    override fun invoke(): ProxyConfig = resolver.settingsOrFallback()
}
