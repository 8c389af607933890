package unnamed

/**
 * A parse either yields a result of type [T] or is rejected ([Rejected]).
 */
sealed interface ToolOutcome<out T>
