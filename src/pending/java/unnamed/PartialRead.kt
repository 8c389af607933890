package unnamed

/** Progress of a download whose total size is known: [bytesRead] of [totalBytes]. */
data class PartialRead(val bytesRead: Long, val totalBytes: Long) : ReadProgress
