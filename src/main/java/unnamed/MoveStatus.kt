package unnamed

/**
 * Where an AI client keeps its MCP configuration: [LocationFound] at a file, or [NotMovable].
 * Sealed (Kotlin form of the Java sealed interface, kept in src/twice with its Java singleton).
 */
sealed interface MoveStatus

/** The configuration cannot be moved under the client-homes root. */
data object NotMovable : MoveStatus
