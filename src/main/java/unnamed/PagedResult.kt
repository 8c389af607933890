package unnamed

/** Result wrapper for generic pagination. */
private class PagedResult(val items: List<Any>, val hasMore: Boolean)
