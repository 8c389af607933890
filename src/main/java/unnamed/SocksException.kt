package unnamed

import java.io.IOException

/**
 * A failure of the SOCKS proxy handshake: an [IOException], so the socket's callers handle it as
 * any other connection failure.
 */
open class SocksException @JvmOverloads constructor(message: String?, cause: Throwable? = null) : IOException(message, cause)
