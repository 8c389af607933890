/*
 * Wraps an ExpiringMap built from a capacity, a time to live and a clock, and stores FolderStatus
 * values under CacheKey2 keys.
 */
package unnamed

import java.time.Clock
import java.time.Duration

class ListingCache {

    private val store: ExpiringMap

    constructor(capacity: Int, ttl: Duration, clock: Clock) {
        this.store = ExpiringMap(capacity, ttl, clock)
    }

    operator fun get(key: CacheKey2): FolderStatus? {
        return store[key] as FolderStatus?
    }

    fun put(key: CacheKey2, status: FolderStatus) {
        store[key] = status
    }

    fun clear() {
        store.clear()
    }
}
