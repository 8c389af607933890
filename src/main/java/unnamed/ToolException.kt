package unnamed

import kotlinx.serialization.json.JsonObject

/**
 * A tool refuses its call: the message the caller reads, and the structured failure beside it.
 * Callers name it ToolException; the class is [DetailedException].
 */
typealias ToolException = DetailedException

/** A refusal of the call with [message] and, where given, its structured [details]. */
fun toolError(message: String, details: JsonObject? = null): DetailedException = DetailedException(message, details)

/** The refusals the model tools throw. */
object ToolErrors {
    /** The tool could not do what the call asked; [message] says why. */
    fun newToolError(message: String): DetailedException = unnamed.newToolError(message)

    /** The call's arguments contradict the model or each other. */
    fun invalidInput(message: String): DetailedException = DetailedException(message)

    /** One argument has a value the tool cannot take. */
    fun invalidArgument(message: String): DetailedException = DetailedException(message)
}
