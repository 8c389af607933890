package unnamed

/**
 * The progress of a download: [PartialRead] when the server announced the length, [TotalUnknown]
 * when only the byte count is known. Sealed, so nothing else (Kotlin form of the Java sealed
 * interface and its record, kept in src/twice).
 */
sealed interface ReadProgress

/** [bytesRead] of the announced [totalBytes]. */
data class PartialRead(val bytesRead: Long, val totalBytes: Long) : ReadProgress

/** [bytesRead] so far, of a length the server did not announce. A long, so counts past 2 GiB do not overflow. */
data class TotalUnknown(val bytesRead: Long) : ReadProgress
