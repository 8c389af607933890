/*
 * A proxy setting taken from a proxy auto-configuration script URL.
 */
package unnamed

data class PacProxySetting(
    val proxyAutoConfigurationUrl: String
) : ProxySetting {
    override fun toString(): String = "Pac(proxyAutoConfigurationUrl=$proxyAutoConfigurationUrl)"
}
