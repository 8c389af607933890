package unnamed

/**
 * A domain and everything under it, on a port when one is named.
 *
 * A subdomain is reached only across a dot, so "notexample.com" is not under
 * "example.com".
 */
public data class DomainAndSubdomains(
    private val domain: String,
    public override val port: Int?,
) : ProductScope() {

    init {
        Validation.validateHost(domain)
        Validation.validatePort(port)
    }

    public override val host: String get() = domain + portSuffix()

    protected override fun matchesHost(hostPort: HostPort): Boolean =
        hostPort.host == domain || hostPort.host.endsWith(".$domain")
}
