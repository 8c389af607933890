package unnamed

import kotlinx.serialization.json.JsonObject

/**
 * A tool refuses its call: [message] is the text the caller reads, and [details] the structured
 * failure (its "code" and what it names) beside it.
 */
open class ToolException(
    override val message: String,
    val details: JsonObject? = null,
    cause: Throwable? = null,
) : RuntimeException(message, cause)

/** A refusal of the call with [message] and, where given, its structured [details]. */
fun toolError(message: String, details: JsonObject? = null): ToolException = ToolException(message, details)

/** The refusals the model tools throw. */
object ToolErrors {
    /** The tool could not do what the call asked; [message] says why. */
    fun newToolError(message: String): ToolException = ToolException(message)

    /** The call's arguments contradict the model or each other. */
    fun invalidInput(message: String): ToolException = ToolException(message)

    /** One argument has a value the tool cannot take. */
    fun invalidArgument(message: String): ToolException = ToolException(message)
}
