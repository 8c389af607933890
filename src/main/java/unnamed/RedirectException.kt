package unnamed

/**
 * Signals a redirect DbSchema refuses to follow: a 3xx other than 301, 302, 307 or 308, a missing or
 * malformed Location, a redirect that would downgrade HTTPS to plain HTTP, or too many redirects.
 */
class RedirectException(message: String) : RuntimeException(message)
