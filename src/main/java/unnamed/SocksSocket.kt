package unnamed

import java.io.BufferedOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket
import java.net.SocketAddress
import java.net.SocketTimeoutException
import java.nio.charset.StandardCharsets

/**
 * A [Socket] that reaches its destination through a SOCKS5 proxy (RFC 1928), optionally
 * authenticating with username/password (RFC 1929) — for SOCKS proxies that require it.
 *
 * Unless the destination is an IP literal, the proxy resolves the destination hostname itself
 * (SOCKS5 DOMAINNAME addressing), so the local resolver is not involved.
 *
 * A destination matched by [bypassRules] is connected to directly and the SOCKS5 proxy never
 * sees it.
 */
internal class SocksSocket(
    private val proxyHost: String,
    private val proxyPort: Int,
    private val credentials: PasswordAuth?,
    private val bypassRules: List<ProductScope>,
) : Socket(Proxy.NO_PROXY) {
    /**
     * Connects to [endpoint], which must be an [InetSocketAddress]: directly when it is bypassed,
     * otherwise through the proxy.
     *
     * The negotiation runs under a single deadline covering the TCP connect *and* the SOCKS
     * exchange, against a proxy dribbling or withholding bytes — otherwise a blocking read
     * (e.g. the method-selection reply) could stall past the caller's [timeout] milliseconds
     * ([timeout] of `0` means no limit). If the stream ends before the proxy's reply is complete,
     * that throws.
     *
     * Any failure closes the socket.
     */
    override fun connect(endpoint: SocketAddress?, timeout: Int) {
        // Only an InetSocketAddress carries the host string and port needed to choose between
        // bypass and proxy, so any other address type is refused before a socket is opened.
        if (endpoint !is InetSocketAddress) throw IllegalArgumentException("Unsupported address type: $endpoint")
        // Bypass matching and the CONNECT request both use this normalized host, so a rule and the
        // address sent to the proxy always see the same spelling.
        val targetHost = HostAddressUtils.normalizeHost(endpoint.hostString)
        val targetPort = endpoint.port
        try {
            if (isBypassed(targetHost, targetPort)) {
                // Only a bypassed destination is resolved locally; proxied hostnames go to the
                // proxy unresolved.
                super.connect(InetSocketAddress(InetAddress.getByName(targetHost), targetPort), timeout)
                return
            }
            // Taken once, before the TCP connect, so the connect and every later read draw on the
            // same budget.
            val deadline = computeDeadline(timeout)
            super.connect(InetSocketAddress(proxyHost, proxyPort), remainingTimeoutMillis(deadline))
            runHandshake(BufferedOutputStream(getOutputStream(), 512), getInputStream(), targetHost, targetPort, deadline)
        } catch (e: Throwable) {
            // Catches Throwable, not just IOException, so even protocol exceptions and errors
            // never leave a half-negotiated socket open.
            closeQuietly()
            throw e
        }
    }

    private fun closeQuietly() {
        try {
            close()
        } catch (e: IOException) {
            // ignore
        }
    }

    /**
     * Performs the SOCKS5 negotiation — method selection, optional username/password
     * authentication, then the CONNECT request — on an open connection to the SOCKS5 proxy.
     *
     * @throws AmbiguousAddress if [targetHost] looks like an IP literal but does not parse as one.
     * @throws ProxyConnectException / [AuthRequired] / [AuthRejected] / [UnofferedMethod] on authentication trouble.
     * @throws ConnectRejected when the proxy refuses the CONNECT.
     * @throws NotSocks5Reply if the proxy talks something other than SOCKS5.
     * @throws RequestTooLarge if the username, the password or [targetHost] cannot be encoded
     *         in 255 bytes.
     * @throws SocketTimeoutException if [deadline] passes before the exchange finishes.
     */
    private fun runHandshake(output: BufferedOutputStream, input: InputStream, targetHost: String, targetPort: Int, deadline: Long?) {
        sendGreeting(output)

        // The method-selection reply is VER then METHOD, two bytes in all.
        val methodSelection = ByteArray(2)
        input.readFully(methodSelection, deadline)
        val version = methodSelection[0].toInt() and 0xFF
        if (version != SOCKS5_VERSION) {
            throw NotSocks5Reply("Unexpected SOCKS version in method selection: $version")
        }
        when (val method = methodSelection[1].toInt() and 0xFF) {
            METHOD_NO_AUTH -> {} // no authentication needed
            METHOD_USERNAME_PASSWORD -> authenticate(input, output, deadline)
            // The flag tells the exception whether credentials were offered, which separates "no
            // credentials given" from "credentials offered and refused".
            METHOD_NO_ACCEPTABLE -> throw ProxyConnectException(credentials != null)
            else -> throw UnofferedMethod(method)
        }

        // The CONNECT request goes out only after any authentication has succeeded, because RFC
        // 1928 allows no request before the chosen method completes.
        sendConnectRequest(output, targetHost, targetPort)

        // VER REP RSV ATYP BND.ADDR... BND.PORT — we only need REP and ATYP.
        val connectReply = ByteArray(4)
        input.readFully(connectReply, deadline)
        val reply = connectReply[1].toInt() and 0xFF
        if (reply != SOCKS_REPLY_SUCCEEDED) {
            throw ConnectRejected(reply)
        }
        // skip BND.ADDR and BND.PORT
        readBoundAddress(input, addressType = connectReply[3].toInt() and 0xFF, deadline)
    }

    private fun sendGreeting(output: BufferedOutputStream) {
        output.write(SOCKS5_VERSION)
        if (credentials != null) {
            // With credentials, no-auth is still offered first, so a proxy that needs no
            // authentication can skip the extra round trip.
            output.write(2) // number of methods
            output.write(METHOD_NO_AUTH)
            output.write(METHOD_USERNAME_PASSWORD)
        } else {
            output.write(1) // number of methods
            output.write(METHOD_NO_AUTH)
        }
        output.flush()
    }

    /**
     * Sends RFC 1929 username/password credentials and reads the status reply.
     *
     * @throws AuthRequired if the proxy demanded a method it was never offered.
     * @throws RequestTooLarge if the username or password cannot be encoded in its 255 bytes.
     * @throws AuthRejected if the proxy rejects the credentials.
     * @throws NotSocks5Reply if the reply ends early.
     */
    private fun authenticate(input: InputStream, output: BufferedOutputStream, deadline: Long?) {
        val creds = this.credentials
            ?: throw AuthRequired() // proxy demanded auth even though we didn't offer it
        // ISO-8859-1 maps each character to exactly one byte, so the length prefix equals the
        // character count; characters above U+00FF turn into '?'.
        val user = creds.username.toByteArray(StandardCharsets.ISO_8859_1)
        val password = creds.password.toByteArray(StandardCharsets.ISO_8859_1)
        // Each length is sent as one byte, so 255 is the most it can hold; a longer value would
        // wrap and corrupt the framing.
        if (user.size > 0xFF || password.size > 0xFF) {
            throw RequestTooLarge("SOCKS username and password must each encode to at most 255 bytes")
        }
        output.write(SOCKS5_AUTH_VERSION)
        output.write(user.size)
        output.write(user)
        output.write(password.size)
        output.write(password)
        output.flush()

        val authReply = ByteArray(2) // VER STATUS
        input.readFully(authReply, deadline)
        // Only STATUS decides success; the VER byte of the sub-negotiation reply is not checked.
        val status = authReply[1].toInt() and 0xFF
        if (status != AUTH_SUCCEEDED) {
            throw AuthRejected(status)
        }
    }

    /**
     * Sends the CONNECT request for [targetHost] and [targetPort].
     *
     * @throws AmbiguousAddress if [targetHost] looks like an IP literal but does not parse as one.
     * @throws RequestTooLarge if [targetHost] cannot be encoded in its 255 bytes.
     */
    private fun sendConnectRequest(output: BufferedOutputStream, targetHost: String, targetPort: Int) {
        output.write(SOCKS5_VERSION)
        output.write(CMD_CONNECT)
        output.write(RESERVED)
        writeTargetAddress(output, targetHost)
        // The port is sent big-endian: 443 becomes 0x01 0xBB.
        output.write((targetPort shr 8) and 0xFF)
        output.write(targetPort and 0xFF)
        output.flush()
    }

    /**
     * Writes the destination as a SOCKS5 IPv4 or IPv6 address when it is an IP literal, and
     * otherwise as a DOMAINNAME, which has room for 255 bytes.
     *
     * @throws AmbiguousAddress if [targetHost] looks like an IP literal but does not parse as one.
     * @throws RequestTooLarge if [targetHost] cannot be encoded in its 255 bytes.
     */
    private fun writeTargetAddress(output: BufferedOutputStream, targetHost: String) {
        val address = HostAddressUtils.parseIpLiteral(targetHost)
        if (address == null) {
            // A string such as "1.2.3" that is not a valid literal is refused rather than sent as
            // a hostname the proxy might read differently.
            if (HostAddressUtils.isIpLiteral(targetHost)) throw AmbiguousAddress(targetHost)
            val hostname = targetHost.toByteArray(StandardCharsets.ISO_8859_1)
            if (hostname.size > 0xFF) throw RequestTooLarge("SOCKS target hostname must encode to at most 255 bytes: $targetHost")
            output.write(SOCKS_ADDR_DOMAINNAME)
            output.write(hostname.size)
            output.write(hostname)
            return
        }
        output.write(if (address is Inet6Address) SOCKS_ADDR_IPV6 else SOCKS_ADDR_IPV4)
        // The raw address is 4 bytes for IPv4 and 16 for IPv6, matching the ATYP byte written just
        // before it.
        output.write(address.address)
    }

    /**
     * Reads and discards the bound address (and port) the proxy reports, whose length depends on
     * its type.
     *
     * @param addressType the `ATYP` byte from the proxy's reply.
     * @throws NotSocks5Reply if [addressType] is not a known address type.
     */
    private fun readBoundAddress(input: InputStream, addressType: Int, deadline: Long?) {
        val addressLength = when (addressType) {
            SOCKS_ADDR_IPV4 -> 4
            SOCKS_ADDR_IPV6 -> 16
            SOCKS_ADDR_DOMAINNAME -> {
                val len = ByteArray(1)
                input.readFully(len, deadline)
                // A DOMAINNAME bound address carries its own one-byte length first; a length of 0
                // leaves only the 2-byte port to skip.
                len[0].toInt() and 0xFF
            }
            else -> throw NotSocks5Reply("SOCKS reply contains unknown address type: $addressType")
        }
        val skipped = ByteArray(addressLength + 2) // address + 2-byte port
        input.readFully(skipped, deadline)
    }

    private fun isBypassed(targetHost: String, targetPort: Int): Boolean {
        // With no rules, HostPort parsing is skipped entirely.
        if (bypassRules.isEmpty()) return false
        val target = HostPort.of(targetHost, targetPort)
        return bypassRules.any { it.matches(target) }
    }

    private fun computeDeadline(timeoutMillis: Int): Long? =
        if (timeoutMillis == 0) null else System.nanoTime() + timeoutMillis * 1_000_000L

    /** Milliseconds left before [deadline]. Throws if nothing is left — it must never turn into `0`, which means "no limit". */
    private fun remainingTimeoutMillis(deadline: Long?): Int =
        when (deadline) {
            null -> 0
            else -> {
                val remaining = deadline - System.nanoTime()
                if (remaining <= 0) throw SocketTimeoutException("SOCKS handshake timed out")
                // With 1,500,000 ns left this gives 2 ms, not 1; with 1 ns left it gives 1, never
                // 0. The result is capped so it fits in an Int.
                minOf((remaining + 999_999) / 1_000_000, Int.MAX_VALUE.toLong()).toInt() // round up — never undershoot into 0
            }
        }

    /**
     * Fills [buffer] from [this], under [deadline].
     *
     * @throws NotSocks5Reply if the stream ends before the whole reply arrives.
     * @throws SocketTimeoutException if the reply does not arrive before [deadline].
     */
    private fun InputStream.readFully(buffer: ByteArray, deadline: Long?) {
        var read = 0
        // The caller's SO_TIMEOUT is saved and restored in finally, so the handshake's shrinking
        // limits never leak into later application reads.
        val originalTimeout = soTimeout
        try {
            while (read < buffer.size) {
                // SO_TIMEOUT bounds one blocking read, but a trickling proxy resets it
                // one byte at a time — so re-arm it for what the deadline has left, every time.
                soTimeout = remainingTimeoutMillis(deadline)
                val n = try {
                    read(buffer, read, buffer.size - read)
                } catch (e: SocketTimeoutException) {
                    // A per-read timeout is rethrown with one message, so every read that runs out
                    // reports the handshake as timed out.
                    throw SocketTimeoutException("SOCKS handshake timed out")
                }
                if (n < 0) {
                    throw NotSocks5Reply("Malformed reply from SOCKS proxy (premature end of stream)")
                }
                read += n
            }
        } finally {
            soTimeout = originalTimeout
        }
    }

    private companion object {
        const val SOCKS5_VERSION = 0x05
        const val SOCKS5_AUTH_VERSION = 0x01
        const val METHOD_NO_AUTH = 0x00
        const val METHOD_USERNAME_PASSWORD = 0x02
        const val METHOD_NO_ACCEPTABLE = 0xFF
        const val CMD_CONNECT = 0x01
        const val RESERVED = 0x00
        const val SOCKS_ADDR_IPV4 = 0x01
        const val SOCKS_ADDR_DOMAINNAME = 0x03
        const val SOCKS_ADDR_IPV6 = 0x04
        const val SOCKS_REPLY_SUCCEEDED = 0x00
        const val AUTH_SUCCEEDED = 0x00
    }
}
