/*
 * Identifies a cache entry by data source id and summed file stamp.
 */
package unnamed

internal data class CacheKey(val dbId: String, val stamp: Long)
