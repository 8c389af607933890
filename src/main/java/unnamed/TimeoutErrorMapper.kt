/*
 * Turns a ToolTimeoutException into a DetailedException: its message plus an encoded Timeout
 * naming the tool and the limit in milliseconds.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.Timeout

class TimeoutErrorMapper {
    companion object {
        @JvmStatic
        fun toErrorResult(exception: ToolTimeoutException) : DetailedException {
            // ClassNames.nameOf supplies the text when the exception has no message.
            val message = exception.message ?: ClassNames.nameOf(exception)
            val timeout = Timeout(
                tool = exception.toolName,
                timeoutMs = exception.timeout.toMillis(),
            )
            return DetailedException(message, JsonEncoder.encode(Timeout.Companion.serializer(), timeout))
        }
    }
}
