package unnamed

import kotlinx.schema.json.encodeToJsonObject
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer

/**
 * Turns a typed [tool] into the [ToolDefinition] that the registry offers: the JSON schemas of its
 * argument and result types [A] and [R], the callback phase, and the call wrappers that decode the
 * arguments, ask the tool for the call's risk classes and confirmation, and run it.
 */
inline fun <reified A : Any, reified R : Any> toolDefinition(tool: AiToolHandler<A, R>): ToolDefinition =
    toolDefinition(tool, serializer<A>(), serializer<R>())

/** [toolDefinition] of this tool, with its argument and result types given as [A] and [R]. */
inline fun <reified A : Any, reified R : Any> AiToolHandler<A, R>.toDefinition(): ToolDefinition = toolDefinition(this)

@Suppress("UNCHECKED_CAST")
fun <A : Any, R : Any> toolDefinition(
    tool: AiToolHandler<A, R>,
    argsSerializer: KSerializer<A>,
    resultSerializer: KSerializer<R>,
): ToolDefinition {
    // Only the argument schema gets its definition names shortened; the result schema keeps its
    // generated names.
    val inputSchema = JsonSchemaBuilder.shortenDefinitionNames(schemaOf(argsSerializer))
    val outputSchema = schemaOf(resultSerializer)
    val phase = when (tool) {
        is LateBindingSource -> CallbackPhase.LATE
        is ProcessingToolDefinition<*, *> -> CallbackPhase.EARLY
        else -> CallbackPhase.ON_RETURN
    }
    val mapper = asAnswerable(tool) as Mapper<A>?
    return ToolBuilder.create(
        name = tool.name,
        description = tool.description,
        inputSchema = inputSchema,
        outputSchema = outputSchema,
        timeout = tool.timeout,
        mode = tool.executorKind,
        phase = phase,
        isDestructive = tool.isDestructive,
        riskClasses = tool.tags,
        area = tool.area,
        isReadOnly = tool.isReadOnly,
        isIdempotent = tool.isIdempotent,
        argsSerializer = argsSerializer as KSerializer<Any>,
        resultSerializer = resultSerializer as KSerializer<Any>,
        riskClassifier = { args -> tool.getRisksFor(args as A) },
        renderer = mapper?.let { m -> { args: Any -> m.map(args as A) } },
        handle = { args, observer ->
            if (tool is ProcessingToolDefinition<A, R>) tool.processWith(args as A, observer) else tool.process(args as A)
        },
        runsSql = tool.runsSql,
    )
}

/** The JSON schema of a bean, with the defaults its serializer declares. */
fun schemaOf(serializer: KSerializer<*>): JsonObject =
    JsonSchemaBuilder.applyDefaults(generator.generateSchema(AnyJsonValues().of(serializer.descriptor)).encodeToJsonObject(), serializer)

/**
 * A descriptor tree as the schema generator reads it: a JSON element (a JsonElement, a JsonObject's values) is any
 * value, "kotlin.Any", since the generator fails on the JsonElement descriptor (sealed, but not in the type/value
 * form of a sealed class). Each descriptor is wrapped once, so the generator still sees a recursive type recur.
 */
@OptIn(SealedSerializationApi::class)
private class AnyJsonValues {
    private val wrapped = HashMap<SerialDescriptor, SerialDescriptor>()
    private val anyValue = buildSerialDescriptor("kotlin.Any", SerialKind.CONTEXTUAL)

    fun of(descriptor: SerialDescriptor): SerialDescriptor = when {
        descriptor.serialName.removeSuffix("?") == JsonElement.serializer().descriptor.serialName ->
            if (descriptor.isNullable) anyValue.nullable else anyValue
        descriptor.elementsCount == 0 -> descriptor
        else -> wrapped.getOrPut(descriptor) {
            object : SerialDescriptor by descriptor {
                override fun getElementDescriptor(index: Int): SerialDescriptor = of(descriptor.getElementDescriptor(index))
            }
        }
    }
}
