package unnamed

/**
 * Progress when only the byte count is known; two values are equal when bytesRead matches.
 *
 * @property bytesRead a Long, so counts past 2 GiB do not overflow.
 */
data class TotalUnknown(val bytesRead: Long) : ReadProgress
