package unnamed

/** The message of a refused request as the tool error its caller gets. */
fun String.asRequestError(): DetailedException = newToolError(this)

/** True as itself and false as null, so a flag that is false is left out of an answer. */
fun Boolean.trueOrNull(): Boolean? = if (this) true else null
