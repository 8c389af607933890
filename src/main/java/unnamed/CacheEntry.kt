package unnamed

import java.time.Instant

// Cached value together with its timestamp.
internal class CacheEntry(val value: Any?, var timestamp: Instant)
