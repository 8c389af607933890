/*
 * Memoizes license parsing by raw text. Each string is parsed once through the resolver, and the
 * outcome is cached whether it succeeds or fails.
 */
package unnamed

import com.github.benmanes.caffeine.cache.Cache
import com.github.benmanes.caffeine.cache.Caffeine

class LicenseParseCache(private val parser: ResourceResolver) {
    /**
     * Capped at 15 entries; once an entry is evicted, that key is parsed again on its next lookup.
     */
    private val cache: Cache<String, Variant2> =
        Caffeine.newBuilder().maximumSize(15).build()

    fun parseLicenseKey(raw: String): LicenseInfo3 {
        // A cached failure rethrows the same exception object on every lookup without reparsing.
        val entry = cache.get(raw) { value -> parseVariant(value, parser::read) }
        return when (entry) {
            is ParseSuccess -> entry.licenseKey
            is ParseFailure2 -> throw entry.exception
        }
    }

    private fun parseVariant(value: String, reader: (String) -> LicenseInfo3): Variant2 =
        try {
            ParseSuccess(reader(value))
        } catch (ex: Exception) {
            ParseFailure2(ex)
        }
}
