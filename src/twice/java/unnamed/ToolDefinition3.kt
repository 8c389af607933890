/*
 * Bundles a tool's context-dependent metadata, its typed executor and a formatter from JSON to
 * ImportResult, with no behavior of its own.
 */
package unnamed

import com.alravia.common_ai.conversation.message.ToolResult

import kotlinx.serialization.json.JsonObject

class ToolDefinition3<Input : Any>(
    val name: String,
    val descriptionProvider: (ConversationContext) -> String,
    val inputSchemaProvider: (ConversationContext) -> JsonObject,
    val executor: (Input) -> ToolResult,
    val readOnly: Boolean,
    val resultFormatter: (JsonObject) -> ImportResult,
)
