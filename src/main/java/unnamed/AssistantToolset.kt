package unnamed

import com.alravia.common_ai.conversation.message.Text
import com.alravia.common_ai.conversation.message.ToolCall
import com.alravia.common_ai.conversation.message.ToolResult
import com.alravia.common_ai.tool.AiToolSpec
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * The bridge between a provider's tool-calling protocol and the gate.
 *
 * A call names its tool by name alone, so the tool names must be unique, and each tool
 * must declare at least one risk class, by which the gate decides whether a call may run.
 */
class AssistantToolset (
    private val tools: List<ToolDefinition>,
    private val executor: ToolRunner,
) {
    private  val toolsByName = LinkedHashMap<String, ToolDefinition>()

    init {
        // Counts each name, so two tools named "query" give a count of 2 and fail the check below.
        val groups = tools.groupingBy { it.name }.eachCount()
        val colliding = groups.filterValues { it > 1 }
        require(colliding.isEmpty()) {
            "the Assistant's tools repeat the tool names ${colliding.keys}, and a call names its tool by name alone"
        }
        // Checked after the name check, so a duplicate name is reported first.
        require(tools.none { it.riskClasses.isEmpty() }) {
            "the Assistant's tool \"${tools.first { it.riskClasses.isEmpty() }.name}\" " +
                    "declares no risk class, and the gate decides whether a call may run by the classes of its tool"
        }
        // Insertion order follows the tools list, so the unknown-tool message lists names in that
        // order.
        tools.forEach { toolsByName[it.name] = it }
    }

    /**
     * The specs offered to the provider: name, description and normalised argument schema of each tool.
     */
    val toolSpecs: List<AiToolSpec> = tools.map { tool ->
        AiToolSpec(tool.name, tool.description, ToolSchemaNormalizer.normalize(tool.inputSchema))
    }

    /**
     * Delegates to the executor, which runs whatever calls it still holds.
     */
    suspend fun awaitPending() = executor.execute()

    /**
     * Runs one tool call the model requested and returns its result; a call to an unknown
     * tool or with arguments that are not a JSON object is rejected.
     */
    suspend fun callTool(call: ToolCall, providerName: String, function: ()->Unit): ToolResult {
        // Arguments are parsed only when the tool is known, so an unknown tool is rejected before
        // its arguments are looked at.
        val tool = toolsByName[call.name]
        val arguments = tool?.let { parseArguments(call) }
        // Order matters: an unknown tool is rejected with no risk classes, a bad argument string
        // with the tool's classes, and only a known tool with an object runs.
        val result =  when {
            tool == null -> executor.rejectCall(
                toolName = call.name,
                tool = null,
                role = CallerRole.Assistant,
                text = providerName,
                reason = "there is no tool named \"${call.name}\"; the tools are ${toolsByName.keys}"
            )
            arguments == null -> executor.rejectCall(
                toolName = call.name,
                tool = tool,
                role = CallerRole.Assistant,
                text = providerName,
                reason = "the arguments of tool \"${call.name}\" must be a JSON object"
            )
            else -> executor.runToolCall(
                tool = tool,
                arguments = arguments,
                role = CallerRole.Assistant,
                requestedSchema = providerName,
                onStart = function)

        }

        // The error flag is set only when the reply is a Failure; the reply label becomes the
        // single text part.
        return ToolResult(
            call.id, call.name, listOf(Text(result.reply.text)), result.reply is Failure,
            result.runTime, result.userWait
        )
    }

    /** The arguments a provider sends are a JSON object; anything else is a malformed call. */
    private fun parseArguments(call: ToolCall): JsonObject? {
        // Malformed JSON gives null instead of throwing, so the call is rejected rather than
        // failing the turn.
        val element: JsonElement = try {
            Json.parseToJsonElement(call.arguments)
        } catch (e: SerializationException) {
            return null
        }
        // Valid JSON that is an array, string or number is also rejected.
        return element as? JsonObject
    }
}
