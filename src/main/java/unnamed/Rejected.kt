/*
 * A ToolOutcome with type argument Nothing that carries only a message.
 */
package unnamed

internal data class Rejected(val message: String) : ToolOutcome<Nothing>
