/*
 * Rebuilds one streamed tool call from successive JSON deltas, starting with the delta passed to
 * the constructor. Top-level and function fields keep their first value, and string argument
 * fragments are appended in arrival order. build assembles the ToolCall together with the merged
 * native JSON.
 */
package unnamed

import com.alravia.common_ai.conversation.message.ToolCall
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Accumulates a streamed tool call from its JSON deltas. The first value of each field wins;
 * string argument fragments are concatenated, a structured argument value replaces the text.
 */
internal class ToolCallBuilder(delta: JsonObject) {
    private val fields = LinkedHashMap<String, JsonElement>()
    private val functionFields = LinkedHashMap<String, JsonElement>()
    private val argumentsText = StringBuilder()
    private var argumentsElement: JsonElement? = null

    val id: String? get() = JsonObject(fields).getStringOrNull("id")

    init {
        mergeDelta(delta)
    }

    fun mergeDelta(delta: JsonObject) {
        for ((key, value) in delta) {
            if (key == "function" && value is JsonObject) {
                // JsonNull only reserves the key's position in the ordered map, and build replaces
                // it with the merged function object. The same placeholder holds the arguments
                // slot in the function fields.
                fields.putIfAbsent(key, JsonNull)
                mergeFunction(value)
            } else {
                fields.putIfAbsent(key, value)
            }
        }
    }

    private fun mergeFunction(function: JsonObject) {
        for ((key, value) in function) {
            if (key == "arguments") {
                when {
                    value is JsonPrimitive && value.isString -> {
                        functionFields.putIfAbsent(key, JsonNull)
                        argumentsText.append(value.content)
                    }

                    value !is JsonNull -> {
                        functionFields.putIfAbsent(key, JsonNull)
                        argumentsElement = value
                    }
                }
            } else {
                functionFields.putIfAbsent(key, value)
            }
        }
    }

    fun build(): ToolCall {
        // A structured arguments value wins over any collected text, and the latest one replaces
        // earlier ones. Fragments such as {"a" and :1} become the single text {"a":1}.
        val finalArguments = argumentsElement ?: JsonPrimitive(argumentsText.toString())
        val function = JsonObject(functionFields + ("arguments" to finalArguments))
        return ToolCall(
            id = id.orEmpty(),
            name = function.getStringOrNull("name").orEmpty(),
            arguments = (argumentsElement?.toString() ?: argumentsText.toString()).blankToBraces(),
            native = JsonObject(fields + ("function" to function)),
        )
    }
}
