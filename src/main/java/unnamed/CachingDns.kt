package unnamed

import okhttp3.Dns
import java.net.InetAddress

class CachingDns(
    private val cache: ByteArrayCache,
) : Dns {
    override fun lookup(hostname: String): List<InetAddress> {
        val address = HostAddressUtils.parseIpLiteral(HostAddressUtils.normalizeHost(hostname))
        return if (address != null) {
            listOf(address)
        } else {
            // Passing hostname keeps the original name attached to the placeholder address, and
            // the cache returns the same bytes for repeat lookups until that host is evicted.
            listOf(InetAddress.getByAddress(hostname, cache.idFor(hostname)))
        }
    }
}
