package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonObject
import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * A tool: its name, its description, its input and output schemas, and the functions that run it.
 *
 * @property inputSchema JSON Schema of the arguments.
 */
class ToolDefinition internal constructor(
    val name: String,
    val description: String,
    val inputSchema: JsonObject,
    private val outputSchema: JsonObject,
    val timeout: Duration,
    val mode: ExecutorKind,
    val phase: CallbackPhase,
    val isDestructive: Boolean,
    val riskClasses: Set<ToolPermission>,
    val area: ToolCategory?,
    val isReadOnly: Boolean,
    val isIdempotent: Boolean,
    private val risksOf: (arguments: JsonObject) -> Set<ToolPermission>?,
    private val renderConfirmation: ((arguments: JsonObject) -> ConfirmationDetails)?,
    private val handleAny: (arguments: JsonObject, callback: Observer) -> ToolAnswer,
    /** The arguments with the secret members masked, as logged and shown. */
    private val redactArguments: (arguments: JsonObject) -> JsonObject,
    /* Descriptors of the argument and result beans the schemas were built from, searched for annotation marks. */
    private val argumentsDescriptor: SerialDescriptor,
    private val resultDescriptor: SerialDescriptor,
    /** Whether the tool runs SQL the AI wrote, which Read-Only Mode refuses. */
    val runsSql: Boolean = false,
) {

    /* The output schema as normalized by [JsonSchemaBuilder]; its properties give the declared defaults checked in [validateResultMarks]. */
    private val normalizedOutputSchema: JsonObject = JsonSchemaBuilder.shortenDefinitionNames(outputSchema)

    /** Invoke the tool with the given arguments. */
    operator fun invoke(arguments: JsonObject): ToolAnswer =
        invokeWith(arguments, Observer.noop())

    /**
     * The callback receives streamed answers and errors; the returned value is whatever the
     * invoker gives back.
     */
    fun invokeWith(arguments: JsonObject, callback: Observer): ToolAnswer =
        handleAny(arguments, callback)

    /** The risk classes these arguments resolve to, or null if the classifier gives none. */
    fun resolveRiskClasses(arguments: JsonObject): Set<ToolPermission>? {
        // A null from the classifier skips the subset check entirely and is passed on as null.
        val classes = risksOf(arguments) ?: return null
        // A call's classes must lie within the declared set and be non-empty unless the tool
        // declares none; for example, declared {READ, WRITE} accepts {READ} but refuses {} or
        // {DELETE}.
        check(riskClasses.containsAll(classes) && (classes.isNotEmpty() || riskClasses.isEmpty())) {
            "tool \"$name\" answered the risk classes $classes for a call, and declares $riskClasses; the classes of a call are a non-empty subset of the ones the tool declares"
        }
        return classes
    }

    /**
     * False when the schema has no "properties" object or it lacks "projectId".
     */
    val hasProjectId: Boolean = (inputSchema["properties"] as? JsonObject)?.containsKey("projectId") == true

    /** Arguments to be presented at the confirmation stage. */
    fun render(arguments: JsonObject): ConfirmationDetails? = renderConfirmation?.invoke(arguments)

    fun transform(arguments: JsonObject): JsonObject =
        redactArguments(arguments)

    /**
     * A definition whose result schema accounts for the result properties marked with [mapper]; this one if none are marked.
     */
    fun withResultClass(mapper: KClass<out Annotation>): ToolDefinition {
        // Argument marks are refused first, so a marked arguments bean fails even when the result
        // bean has no marks.
        validateArgumentMarks(mapper)
        val marks = JsonSchemaBuilder.findAnnotatedElements(resultDescriptor, mapper)
        // Validation runs before the empty check, so it costs nothing to skip when there are no
        // marks.
        validateResultMarks(marks, mapper)
        // With no marks the same instance is returned, so callers may compare by identity.
        if (marks.isEmpty()) return this
        // Only the output schema changes; the normalized copy is recomputed from the new schema by
        // the new instance.
        return ToolDefinition(
            name,
            description,
            inputSchema,
            JsonSchemaBuilder.attachSubclassDefinitions(outputSchema, resultDescriptor, marks),
            timeout,
            mode,
            phase,
            isDestructive,
            riskClasses,
            area,
            isReadOnly,
            isIdempotent,
            risksOf,
            renderConfirmation,
            handleAny,
            redactArguments,
            argumentsDescriptor,
            resultDescriptor,
            runsSql,
        )
    }

    /**
     * Refuses a [mapper] marking on the arguments bean: the decode would still accept a marked argument.
     */
    private fun validateArgumentMarks(mapper: KClass<out Annotation>) {
        val hits = JsonSchemaBuilder.findAnnotatedElements(argumentsDescriptor, mapper)
        require(hits.isEmpty()) {
            "the arguments bean of tool \"$name\" marks ${hits.joinToString()} with @${ClassNames.nameOf(mapper.java)}, which leaves only a result property out: the decode would still accept a marked argument, so register the tool through a narrower arguments bean instead"
        }
    }

    /**
     * Requires every result property marked with [mapper] to be nullable and to default to null.
     */
    private fun validateResultMarks(marks: List<MarkedProperty>, mapper: KClass<out Annotation>) {
        val resultProperties = normalizedOutputSchema["properties"] as? JsonObject
        marks.forEach { mark ->
            val descriptor = mark.descriptor
            // Both conditions are needed: optional alone allows a non-null default, nullable alone
            // allows a required property.
            require(
                descriptor.isElementOptional(mark.elementIndex) &&
                        descriptor.getElementDescriptor(mark.elementIndex).isNullable,
            ) {
                "the result of tool \"$name\" marks $mark with @${ClassNames.nameOf(mapper.java)}, and a marked property has to be nullable with a default of null: the result is serialized whole, so only a null keeps the property off the wire where the schema leaves it out"
            }
            // Marks found on nested beans have a different serial name and are not looked up, so
            // only the result bean's own properties can fail the default check.
            val declaredDefault = if (mark.serialName == resultDescriptor.serialName) {
                (resultProperties?.get(mark.elementName) as? JsonObject)?.get("default")
            } else {
                // only the result bean's own properties are looked up in the schema
                null
            }
            // A declared default of JSON null is a JsonNull element, not Kotlin null, so it also
            // fails this check.
            require(declaredDefault == null) {
                "the result of tool \"$name\" marks $mark with @${ClassNames.nameOf(mapper.java)}, and it defaults to $declaredDefault: a marked property has to default to null, since the result is serialized whole and only a null keeps the property off the wire where the schema leaves it out"
            }
        }
    }

    /** Definition that differs only in [description]. */
    fun withDescription(description: String): ToolDefinition = ToolDefinition(
        name,
        description,
        inputSchema,
        outputSchema,
        timeout,
        mode,
        phase,
        isDestructive,
        riskClasses,
        area,
        isReadOnly,
        isIdempotent,
        risksOf,
        renderConfirmation,
        handleAny,
        redactArguments,
        argumentsDescriptor,
        resultDescriptor,
        runsSql,
    )

    companion object {
        /** Default timeout of a tool invocation: ten minutes. */
        val defaultTimeout: Duration = 600.toDuration(DurationUnit.SECONDS)

        /** Timeout of a tool that declares none. */
        val TIMEOUT: Duration = 10.toDuration(DurationUnit.SECONDS)

        // Unknown keys are rejected, so arguments carrying properties outside the bean fail to
        // decode.
        internal val json = Json { configureStrictJson(this) }

        /**
         * A registered tool from its schemas, flags and call wrappers: [invoker] answers a call's
         * risk classes, [resolver] what the confirmation shows, [runner] runs the call.
         */
        @Suppress("UNCHECKED_CAST")
        fun create(
            name: String,
            description: String,
            inputSchema: JsonObject,
            outputSchema: JsonObject,
            timestampParamName: Duration,
            mode: ExecutorKind,
            timing: CallbackPhase,
            isDestructive: Boolean,
            tags: Set<ToolPermission>,
            nativeOutputSchema: ToolCategory?,
            isReadOnly: Boolean,
            isIdempotent: Boolean,
            argsSerializer: KSerializer<*>,
            resultSerializer: KSerializer<*>,
            invoker: (Any) -> Set<*>,
            resolver: ((Any) -> ConfirmationDetails)?,
            runner: (Any, Observer) -> Any?,
        ): ToolDefinition = ToolBuilder.create(
            name = name,
            description = description,
            inputSchema = inputSchema,
            outputSchema = outputSchema,
            timeout = timestampParamName,
            mode = mode,
            phase = timing,
            isDestructive = isDestructive,
            riskClasses = tags,
            area = nativeOutputSchema,
            isReadOnly = isReadOnly,
            isIdempotent = isIdempotent,
            argsSerializer = argsSerializer as KSerializer<Any>,
            resultSerializer = resultSerializer as KSerializer<Any>,
            riskClassifier = { args -> invoker(args) as Set<ToolPermission> },
            renderer = resolver,
            handle = { args, observer -> runner(args!!, observer)!! },
        )

        private fun configureStrictJson(builder: JsonBuilder) {
            builder.ignoreUnknownKeys = false
        }
    }
}

/** [ToolDefinition.create] in the names the project tools' registry gives its arguments. */
fun ToolDefinition.Companion.create(
    name: String,
    description: String,
    inputSchema: JsonObject,
    outputSchema: JsonObject,
    read: Duration,
    write: ExecutorKind,
    phase: CallbackPhase,
    isReadOnly2: Boolean,
    strict: Set<ToolPermission>,
    isDestructive2: ToolCategory?,
    isIdempotent2: Boolean,
    normalize: Boolean,
    decodeInput: KSerializer<*>,
    decodeOutput: KSerializer<*>,
    executor: (Any) -> Set<*>,
    reconstructOutput: ((Any) -> ConfirmationDetails)?,
    dispatch: (Any, Observer) -> Any?,
): ToolDefinition = create(name, description, inputSchema, outputSchema, read, write, phase, isReadOnly2, strict, isDestructive2, isIdempotent2, normalize, decodeInput, decodeOutput, executor, reconstructOutput, dispatch)

/** [ToolDefinition.create] in the names the editor tools' catalog gives its arguments. */
fun ToolDefinition.Companion.create(
    name: String,
    description: String,
    inputSchema: JsonObject,
    outputSchema: JsonObject,
    version: Duration,
    agentMode: ExecutorKind,
    executionMode: CallbackPhase,
    deprecated: Boolean,
    requiredPermissions: Collection<ToolPermission>,
    capabilities: ToolCategory?,
    isReadOnly: Boolean,
    isIdempotent: Boolean,
    inputSerializer: KSerializer<*>,
    outputSerializer: KSerializer<*>,
    executor: (Any) -> Set<*>,
    executor2: ((Any) -> ConfirmationDetails)?,
    executor3: (Any, Observer) -> Any?,
): ToolDefinition = create(name, description, inputSchema, outputSchema, version, agentMode, executionMode, deprecated, requiredPermissions.toSet(), capabilities, isReadOnly, isIdempotent, inputSerializer, outputSerializer, executor, executor2, executor3)
