/*
 * Creates unconnected SocksSocket instances that share one proxy endpoint, one set of credentials
 * and one set of bypass rules. Each connecting overload builds a socket that way, binds it first
 * when given a local address, then connects with no timeout.
 */
package unnamed

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import javax.net.SocketFactory

/**
 * A [SocketFactory] producing [SocksSocket] instances.
 *
 * Every overload creates its socket through [createSocket] and connects it, binding it first
 * when a local address is given.
 */
internal class SocksSocketFactory(
    private val proxyHost: String,
    private val proxyPort: Int,
    private val credentials: PasswordAuth?,
    private val bypassRules: List<ProductScope>,
) : SocketFactory() {
    override fun createSocket(): Socket = SocksSocket(proxyHost, proxyPort, credentials, bypassRules)

    /**
     * The host stays unresolved, so SocksSocket either sends the name to the proxy or resolves it
     * only when bypassed.
     */
    override fun createSocket(host: String, port: Int): Socket =
        createSocket().also { it.connect(InetSocketAddress.createUnresolved(host, port)) }

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
        createSocket().also {
            // Binding has to happen before connect, because a connected socket is already bound.
            it.bind(InetSocketAddress(localHost, localPort))
            it.connect(InetSocketAddress.createUnresolved(host, port))
        }

    override fun createSocket(host: InetAddress, port: Int): Socket =
        createSocket().also { it.connect(InetSocketAddress(host, port)) }

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
        createSocket().also {
            it.bind(InetSocketAddress(localAddress, localPort))
            it.connect(InetSocketAddress(address, port))
        }
}
