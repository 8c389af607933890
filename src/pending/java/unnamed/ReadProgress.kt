package unnamed

/**
 * Progress of a download: the bytes read so far, with the total when the server declared one.
 */
sealed interface ReadProgress
