/*
 * Size, entry lifetime and key scope for caching proxy auto-config results.
 */
package unnamed

import kotlin.time.Duration.Companion.minutes

data class PacCacheConfig(
    val maxSize: Int,
    val ttlMillis: Long,
    val cacheScope: CacheKeyScope
) {
    companion object {
        /**
         * By default the cache holds 20 entries, each living ten minutes, keyed by host.
         */
        val default: PacCacheConfig = PacCacheConfig(20, 10.minutes.inWholeMilliseconds, CacheKeyScope.HOST);
        private val disabledConfig: PacCacheConfig = PacCacheConfig(0, 0, CacheKeyScope.HOST);
    }

    /**
     * A max size of zero or less turns caching off.
     */
    val isEnabled: Boolean get() = maxSize > 0;
}
