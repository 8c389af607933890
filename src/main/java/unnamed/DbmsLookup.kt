package unnamed

/**
 * Cache of [ErrorAdvisor] instances keyed by DB-id; a missing entry is created,
 * loaded and stored on first lookup.
 */
object DbmsLookup {

    fun findOrCreate(dbId: String): ErrorAdvisor {
        // A blank id is rejected before the cache is touched, so no entry is ever stored under an
        // empty or whitespace key.
        if (dbId.isBlank()) {
            throw NullPointerException("Missing name when searching for a DBMS.")
        }
        var dbInfo = ErrorAdvisor.cache[dbId]
        if (dbInfo == null) {
            dbInfo = ErrorAdvisor(dbId)
            // The instance is loaded before it is cached, so a failing load leaves nothing in the
            // cache.
            AdviceLoader.load(dbInfo, true)
            ErrorAdvisor.cache[dbId] = dbInfo
        }
        return dbInfo
    }
}
