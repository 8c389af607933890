package unnamed

/**
 * The outcomes a session probe can report.
 */
sealed interface SessionEvent
