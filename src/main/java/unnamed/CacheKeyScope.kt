package unnamed

/** What the PAC lookup cache keys its answers by: the host, the host and port, or the whole URL. */
enum class CacheKeyScope {
    HOST,
    HOST_PORT,
    URL,
}
