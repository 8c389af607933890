package unnamed

/**
 * A tool call either yields a result or is rejected.
 */
sealed interface ToolOutcome<out T>
