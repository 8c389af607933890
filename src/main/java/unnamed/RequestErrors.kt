package unnamed

import kotlinx.serialization.serializer

/** The message of a refused request as the tool error its caller gets. */
fun String.asRequestError(): DetailedException = newToolError(this)

/** True as itself and false as null, so a flag that is false is left out of an answer. */
fun Boolean.trueOrNull(): Boolean? = if (this) true else null

/** This failure body as the tool error that carries it, with [message]. */
inline fun <reified T> T.toException(message: String): DetailedException =
    DetailedException(message, JsonEncoder.encode(serializer<T>(), this))
