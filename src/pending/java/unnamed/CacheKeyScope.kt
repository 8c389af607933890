package unnamed

/** What the PAC result cache keys its entries by: the host, the host and port, or the whole URL. */
enum class CacheKeyScope {
    HOST,
    HOST_PORT,
    URL,
}
