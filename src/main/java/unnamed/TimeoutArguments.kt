package unnamed

import java.time.Duration
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

object TimeoutArguments {

    /**
     * Reads the per-call `timeoutSeconds` argument: null when it is absent, the duration when it is a whole
     * number of seconds above zero, and an error for anything else, quoted numbers included.
     */
    fun parseTimeout(arguments: JsonObject, toolName: String): Duration? {
        val element = arguments["timeoutSeconds"] ?: return null
        // Quoted numbers, fractions and values outside the range of a Long all give null here and
        // are rejected.
        val seconds = (element as? JsonPrimitive)?.takeIf { !it.isString }?.longOrNull
        if (seconds == null || seconds <= 0) {
            throw newToolError(
                "the \"timeoutSeconds\" argument of tool \"$toolName\" must be a whole number of seconds above zero, and was $element",
            )
        }
        // For example, 30 gives a duration of 30 seconds.
        return Duration.ofSeconds(seconds)
    }

    /** The arguments without `timeoutSeconds`; the same object when it has none. */
    fun stripTimeout(arguments: JsonObject): JsonObject =
        if (arguments.containsKey("timeoutSeconds")) JsonObject(arguments - "timeoutSeconds") else arguments
}
