package unnamed

/** Result wrapper for generic pagination. */
internal class PagedResult<out T>(val items: List<T>, val hasMore: Boolean)
