package unnamed

/**
 * Outcome of streaming a response body, plus the byte count for the
 * truncation check and the server's declared length (if any).
 *
 * @property outcome how the transfer ended
 * @property bytesWritten how many bytes were actually received
 * @property declaredTotalBytes the server's Content-Length, or null when unknown
 */
internal data class BodyWritten(
    val outcome: CompletionState2,
    val bytesWritten: Long,
    val declaredTotalBytes: Long?,
)
