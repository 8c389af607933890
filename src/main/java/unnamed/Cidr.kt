package unnamed

import java.net.InetAddress

/**
 * Addresses inside a CIDR prefix, IPv4 or IPv6. An address of the other
 * family never matches.
 *
 * Rejected, not normalised, when [network] has a host bit set past the
 * prefix: "10.0.0.1/8" names no network.
 */
public data class Cidr(
    private val network: InetAddress,
    private val prefixBits: Int,
    public override val port: Int?,
) : ProductScope() {

    init {
        require(prefixBits in 0..(network.address.size * Masks.BITS)) {
            "a prefix length is 0 to ${network.address.size * Masks.BITS} " +
                "for this address, got $prefixBits"
        }
        require(network == Masks.mask(network, prefixBits)) {
            "\"${network.hostAddress}/$prefixBits\" has host bits set; mask them first"
        }
        Validation.validatePort(port)
    }

    public override val host: String
        get() = Validation.formatHost("${network.hostAddress}/$prefixBits", network, port) +
            portSuffix()

    protected override fun matchesHost(hostPort: HostPort): Boolean {
        val candidate = HostAddressUtils.parseIpLiteral(hostPort.host) ?: return false
        return inPrefix(candidate)
    }

    private fun inPrefix(candidate: InetAddress): Boolean {
        val candidateBytes = candidate.address
        val prefix = network.address

        // No dual-stack expansion: compare like family with like family.
        if (candidateBytes.size != prefix.size) return false

        for (i in 0 until prefixBits / Masks.BITS) {
            if (candidateBytes[i] != prefix[i]) return false
        }
        val leftover = prefixBits % Masks.BITS
        if (leftover == 0) return true

        val mask = (0xFF shl (Masks.BITS - leftover)) and 0xFF
        return (candidateBytes[prefixBits / Masks.BITS].toInt() and mask) ==
            (prefix[prefixBits / Masks.BITS].toInt() and mask)
    }
}
