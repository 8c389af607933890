/*
 * Turns any throwable into a DetailedException that carries a readable sentence and a JSON-encoded
 * AppError. A throwable that already is a DetailedException passes through unchanged.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.AppError

/** This throwable as the tool error of a call the application failed while handling. */
fun Throwable.toAppError(): DetailedException {
    val t = this
    run {
        if (t is DetailedException) {
            return t
        }
        val exceptionType = t.javaClass.simpleName
        val message = t.message.orEmpty()
        // A null or empty message gives the fixed phrase instead, so a message of "boom" ends the
        // sentence with ": boom".
        val messageClause = if (message.isEmpty()) ", carrying no message of its own" else ": $message"

        val name = ClassNames
            .nameOf(t::class.java)

        val description = "the application threw $name while it handled the call$messageClause"
        // Keeps at most the first five stack elements, innermost frame first.
        val frames = t.stackTrace.take(5).map { it.toString() }
        val error = AppError(exceptionType = exceptionType, message = message, frames = frames)
        val json = JsonEncoder.encode(AppError.serializer(), error)
        return DetailedException(description, json)
    }
}
