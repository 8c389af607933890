package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/** The structured content of a tool's answer: its result bean as a JSON object. */
object StructuredContent {
    fun encode(serializer: KSerializer<Any>, value: Any?): JsonObject =
        ToolDefinition.json.encodeToJsonElement(serializer, value ?: error("a tool answered null, and its result is a bean")).jsonObject
}
