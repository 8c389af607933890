package unnamed

/** The proxy selected an authentication method that the greeting never offered. */
class UnofferedMethod(val method: Int) : SocksFailure(
    "The SOCKS proxy selected authentication method $method, which was not offered"
)

/** The proxy answered the CONNECT request with a failure reply (RFC 1928). */
class ConnectRejected(val replyCode: Int) : SocksFailure(
    "The SOCKS proxy refused the connection: " + when (replyCode) {
        1 -> "general SOCKS server failure"
        2 -> "connection not allowed by ruleset"
        3 -> "network unreachable"
        4 -> "host unreachable"
        5 -> "connection refused"
        6 -> "TTL expired"
        7 -> "command not supported"
        8 -> "address type not supported"
        else -> "reply code $replyCode"
    }
)

/** The proxy asked for username/password authentication, and no credentials are configured. */
class AuthRequired : SocksFailure("The SOCKS proxy requires a user name and password")

/** A value does not fit in the one-byte length that SOCKS5 gives it. */
class RequestTooLarge(message: String) : SocksFailure(message)

/** The proxy rejected the username and password (RFC 1929 status other than 0). */
class AuthRejected(val status: Int) : SocksFailure(
    "The SOCKS proxy rejected the user name and password (status $status)"
)
