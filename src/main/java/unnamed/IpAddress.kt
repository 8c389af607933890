package unnamed

import java.net.InetAddress

/**
 * One address, matched against hosts written as IP literals; a name is never
 * resolved.
 */
public data class IpAddress(
    private val address: InetAddress,
    public override val port: Int?,
) : ProductScope() {

    init {
        Validation.validatePort(port)
    }

    public override val host: String
        get() = Validation.formatHost(address.hostAddress, address, port) + portSuffix()

    protected override fun matchesHost(hostPort: HostPort): Boolean =
        HostAddressUtils.parseIpLiteral(hostPort.host) == address
}
