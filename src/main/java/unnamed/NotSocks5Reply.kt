/*
 * The SOCKS failure for a reply that does not follow SOCKS5.
 */
package unnamed

class NotSocks5Reply(message: String) : SocksFailure(message)
