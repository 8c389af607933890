/*
 * Function object building a ProxyConfiguration from a single string argument.
 */
package unnamed

internal object ProfileSettingFactory : (String) -> ProxyConfiguration {
    override fun invoke(p1: String) = ProxyConfiguration(p1)
}
