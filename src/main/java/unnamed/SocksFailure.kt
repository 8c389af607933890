/*
 * The shared base of SOCKS errors, which callers can catch as SocketException.
 */
package unnamed

import java.net.SocketException

sealed class SocksFailure(message: String) : SocketException(message)
