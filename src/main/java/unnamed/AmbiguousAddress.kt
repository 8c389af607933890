/*
 * The SOCKS error raised when a target looks like an address but is not an unambiguous one.
 */
package unnamed

class AmbiguousAddress(
    val target: String
) : SocksFailure(
    "SOCKS will not send [" + target + "] as a target: it reads as an address but is not " +
            "an unambiguous one. Write a plain IPv4 dotted quad or an IPv6 literal, or a host " +
            "name carrying neither a colon nor a leading zero"
)
