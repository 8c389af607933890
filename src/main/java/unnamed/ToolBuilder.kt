/*
 * Turns a tool's declared properties, schemas and serializers into a ToolDefinition, and rejects a
 * bad declaration with an IllegalArgumentException before any definition exists. create runs
 * validateTool and validateRiskClasses first, then wraps the serializers in closures that decode
 * raw JSON arguments to classify risk, render a confirmation, run the handler or mask
 * @AiToolSecret members. On a call, runHandler decodes the arguments; if decoding fails it sends a
 * Failure to the observer, and otherwise it calls the handler and encodes its result. Descriptor
 * walks keep identity sets so recursive types end, and argument errors are explained through an
 * enum mismatch, then a missing member, then the exception's first line.
 */
package unnamed

import com.alravia.dbschema.ai.tool.schema.AiToolSecret

import java.util.Collections
import java.util.IdentityHashMap
import kotlin.time.Duration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.elementDescriptors
import kotlinx.serialization.descriptors.elementNames
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object ToolBuilder {

    /**
     * This is the ceiling validateTool holds every declared timeout to, and it equals the default
     * timeout that ToolDefinition carries.
     */
    fun maxTimeout(): Duration = ToolDefinition.defaultTimeout

    fun create(
        name: String,
        description: String,
        inputSchema: JsonObject,
        outputSchema: JsonObject,
        timeout: Duration,
        mode: ExecutionMode,
        phase: CallbackPhase,
        isDestructive: Boolean,
        riskClasses: Set<ToolPermission>,
        area: ToolCategory?,
        isReadOnly: Boolean,
        isIdempotent: Boolean,
        argsSerializer: KSerializer<Any>,
        resultSerializer: KSerializer<Any>,
        riskClassifier: (Any) -> Set<ToolPermission>,
        renderer: ((Any) -> ConfirmationDetails)?,
        handle: (Any?, Observer) -> Any,
        runsSql: Boolean = false,
    ): ToolDefinition {
        // The descriptors are read once here and shared by the checks, the masking closure and the
        // published descriptor fields.
        val argsDescriptor = argsSerializer.descriptor
        val resultDescriptor = resultSerializer.descriptor
        // Both checks throw on the first broken rule, so the order decides which message a bad
        // declaration reports; tool-level rules are reported before risk-class rules.
        validateTool(name, argsDescriptor, resultDescriptor, timeout, phase, mode)
        validateRiskClasses(name, riskClasses, area, inputSchema)

        // risksOf yields null when the raw arguments do not decode, and renderConfirmation stays
        // null when no renderer was given; every closure decodes with ToolDefinition.json, the
        // same instance runHandler uses.
        return ToolDefinition(
            name = name,
            description = description,
            inputSchema = inputSchema,
            outputSchema = outputSchema,
            timeout = timeout,
            mode = mode,
            phase = phase,
            isDestructive = isDestructive,
            riskClasses = riskClasses,
            area = area,
            isReadOnly = isReadOnly,
            isIdempotent = isIdempotent,
            risksOf = { raw -> decodeSet(argsSerializer, raw, riskClassifier) },
            renderConfirmation = renderer?.let { fn ->
                { raw: JsonObject -> ToolDefinition.json.decodeFromJsonElement(argsSerializer, raw).let(fn) }
            },
            handleAny = handlerOf(name, argsSerializer, resultSerializer, inputSchema, handle),
            redactArguments = { raw -> maskArguments(argsDescriptor, raw) },
            argumentsDescriptor = argsDescriptor,
            resultDescriptor = resultDescriptor,
            runsSql = runsSql,
        )
    }

    /**
     * Each check runs on both descriptors, except for the timeoutSeconds rule, which concerns the
     * arguments only.
     */
    private fun validateTool(
        name: String,
        argsDescriptor: SerialDescriptor,
        resultDescriptor: SerialDescriptor,
        timeout: Duration,
        phase: CallbackPhase,
        mode: ExecutionMode
    ) {
        checkObjectKind(name, "arguments bean", argsDescriptor)
        checkObjectKind(name, "result", resultDescriptor)
        checkSealedNames(name, "arguments bean", argsDescriptor)
        checkSealedNames(name, "result", resultDescriptor)
        // For a result descriptor, any @AiToolSecret member fails, because checkSecrets only
        // accepts secrets in the arguments bean.
        checkSecrets(name, "arguments bean", argsDescriptor)
        checkSecrets(name, "result", resultDescriptor)
        require("timeoutSeconds" !in argsDescriptor.elementNames) {
            "the arguments bean of tool \"$name\" declares \"timeoutSeconds\", which the protocol layer " +
                "reads as the call's own bound and takes out of the arguments, " +
                "so the tool would be told the argument is missing"
        }
        // Zero and negative bounds fail here, so a declared Duration.ZERO never reaches a
        // ToolDefinition.
        require(timeout > Duration.ZERO) {
            "tool \"$name\" declares a timeout of $timeout, and must declare one above zero: " +
                "a bound of zero or less expires every call before its work has run"
        }
        // The bound is inclusive: a timeout exactly equal to maxTimeout() passes.
        require(timeout <= maxTimeout()) {
            "tool \"$name\" declares a timeout of $timeout, above the ceiling of ${maxTimeout()} " +
                "every bound is held to; declare ${maxTimeout()} or less"
        }
        // Only one combination fails: a phase other than ON_RETURN together with a mode other than
        // FX. ON_RETURN passes with any mode, and FX passes with any phase.
        require(phase == CallbackPhase.ON_RETURN || mode == ExecutionMode.FX) {
            "tool \"$name\" answers early and declares the $mode thread; " +
                "a tool answering early opens a window, " +
                "and a tool that can open one runs on ${ExecutionMode.FX}, " +
                "where the call the application thread is running " +
                "when a window appears is read as the one that opened it"
        }
    }

    /**
     * The declared input schema is captured here and reaches runHandler as declared, where it is
     * only used to describe the accepted arguments in a Failure.
     */
    private fun handlerOf(
        name: String,
        argsSerializer: KSerializer<Any>,
        resultSerializer: KSerializer<Any>,
        inputSchema: JsonObject,
        handle: (Any?, Observer) -> Any
    ): (JsonObject, Observer) -> ToolAnswer = { raw, callback ->
        runHandler(name, argsSerializer, inputSchema, handle, resultSerializer, raw, callback)
    }

    /**
     * A tool with no risk classes skips every rule below, whether or not it has an area or a
     * projectId.
     */
    private fun validateRiskClasses(
        name: String,
        riskClasses: Set<ToolPermission>,
        area: ToolCategory?,
        inputSchema: JsonObject
    ) {
        if (riskClasses.isEmpty()) return
        requireNotNull(area) {
            "tool \"$name\" declares the risk classes $riskClasses and no area; " +
                "a tool that declares risk classes declares the area " +
                "that the mode table lists it under"
        }
        // A schema whose "properties" is missing or not an object counts as having none, so the
        // projectId rule is skipped and the connectionId rule fails.
        val properties = inputSchema["properties"] as? JsonObject ?: JsonObject(emptyMap())
        val required = requiredNames(inputSchema)
        // projectId may be absent from the schema; only when it is present must it also be
        // required and of string type.
        if ("projectId" in properties) {
            require("projectId" in required && isStringType(properties["projectId"]!!)) {
                "tool \"$name\" declares risk classes and takes \"projectId\" as " +
                    "${properties["projectId"]}${optionalNote("projectId", required)}; " +
                    "the approval mode is read from the preset of the project that a call names, " +
                    "so every call has to name one: " +
                    "declare \"projectId\" as a String without a default"
            }
        }
        // Only risk classes whose readsDatabase is true matter here, and they are the ones named
        // in the message; for example, one such class among three makes connectionId mandatory.
        val overDatabase = riskClasses.filter { it.readsDatabase }
        if (overDatabase.isNotEmpty()) {
            val connectionId = properties["connectionId"]
            require(
                connectionId != null && "connectionId" in required && isStringType(connectionId)
            ) {
                "tool \"$name\" declares the risk classes $overDatabase, which reach a database, " +
                    "and ${
                        if (connectionId == null) "takes no \"connectionId\"" else
                            "takes \"connectionId\" as $connectionId${optionalNote("connectionId", required)}"
                    }; a call reaching a database runs only on a connection " +
                    "whose AI access the user turned on, " +
                    "so every call has to name one: " +
                    "declare \"connectionId\" as a String without a default"
            }
        }
    }

    /**
     * The text is appended after the schema fragment in the messages, so it is empty for a key
     * that the schema lists as required.
     */
    private fun optionalNote(key: String, required: Set<String>): String =
        if (key in required) "" else ", which a call may leave out"

    /**
     * Only a literal "type": "string" counts, so a type array such as ["string","null"] or an
     * absent type fails the check.
     */
    private fun isStringType(element: JsonElement): Boolean =
        ((element as? JsonObject)?.get("type") as? JsonPrimitive)?.content == "string"

    /**
     * A missing or non-array "required" gives an empty set, and entries that are not primitives
     * are dropped.
     */
    private fun requiredNames(schema: JsonObject): Set<String> =
        (schema["required"] as? JsonArray)
            ?.mapNotNull { (it as? JsonPrimitive)?.content }
            ?.toSet() ?: emptySet()

    /**
     * Any decoding exception turns into null, which tells a call whose risks cannot be read apart
     * from one with no risks; an exception thrown by the classifier is not caught.
     */
    private fun decodeSet(
        serializer: KSerializer<Any>,
        raw: JsonObject,
        risksOf: (Any) -> Set<ToolPermission>
    ): Set<ToolPermission>? {
        val args = try {
            ToolDefinition.json.decodeFromJsonElement(serializer, raw)
        } catch (_: Exception) {
            return null
        }
        return risksOf(args)
    }

    /**
     * A list, map, enum, primitive or polymorphic top level fails here, and that also guarantees
     * the cast in maskArguments.
     */
    private fun checkObjectKind(name: String, where: String, descriptor: SerialDescriptor) {
        require(descriptor.kind == StructureKind.CLASS || descriptor.kind == StructureKind.OBJECT) {
            "the $where of tool \"$name\" is ${descriptor.serialName}, and must be a class or an object: " +
                "a JSON object is what MCP carries an argument list and structured content in, " +
                "and what the schema published beside either says they are"
        }
    }

    /**
     * The default identity set is fresh for each top-level call and is then shared down the
     * recursion, so a descriptor that refers to itself is visited once.
     */
    private fun checkSealedNames(
        name: String,
        where: String,
        descriptor: SerialDescriptor,
        seen: MutableSet<SerialDescriptor> =
            Collections.newSetFromMap(IdentityHashMap())
    ) {
        if (!seen.add(descriptor)) return
        // A polymorphic descriptor holds its variants under a contextual element, and
        // contextualElements reads them from there.
        if (descriptor.kind is PolymorphicKind) {
            contextualElements(descriptor).forEach { variant ->
                require('.' !in variant.serialName) {
                    "the $where of tool \"$name\" holds the sealed type ${descriptor.serialName}, " +
                        "whose variant ${variant.serialName} is named with a \".\" in it " +
                        "\u2014 give the variant an @SerialName carrying none, " +
                        "since that name is the discriminator the wire sees " +
                        "and a class name moves with the class"
                }
            }
        }
        // Variants are reached again through this recursion, so a sealed type nested inside a
        // variant is checked as well.
        descriptor.elementDescriptors.forEach { checkSealedNames(name, where, it, seen) }
    }

    private fun contextualElements(descriptor: SerialDescriptor): List<SerialDescriptor> =
        descriptor.elementDescriptors
            .filter { it.kind == SerialKind.CONTEXTUAL }
            .flatMap { it.elementDescriptors }

    /**
     * insideSealed is true for everything below the first polymorphic descriptor on the path, and
     * there any secret fails.
     */
    private fun checkSecrets(
        name: String,
        where: String,
        descriptor: SerialDescriptor,
        insideSealed: Boolean = false,
        seen: MutableSet<SerialDescriptor> =
            Collections.newSetFromMap(IdentityHashMap())
    ) {
        if (!seen.add(descriptor)) return
        // Example: if type A appears as a plain member and also inside a sealed variant, the
        // sealed walk must visit A again to find A's secrets.
        val sealedHere = insideSealed || descriptor.kind is PolymorphicKind
        // For that reason, entering a sealed type starts a new seen set, because the outer set may
        // already hold A from the plain visit and would skip it.
        val seenBelow: MutableSet<SerialDescriptor> = if (sealedHere && !insideSealed)
            Collections.newSetFromMap(IdentityHashMap())
        else seen
        for (i in 0 until descriptor.elementsCount) {
            // A secret is allowed only in the arguments bean, outside any sealed type.
            if (descriptor.isSecretElement(i)) {
                val path = "${descriptor.serialName}.${descriptor.getElementName(i)}"
                require(where == "arguments bean") {
                    "the $where of tool \"$name\" marks $path " +
                        "with @AiToolSecret, and only arguments are masked: " +
                        "a result reaches the caller whole, so keep the secret out of it"
                }
                require(!sealedHere) {
                    "the $where of tool \"$name\" marks $path " +
                        "with @AiToolSecret inside a sealed type, whose variant the mask cannot tell " +
                        "from the JSON; move the secret out of the sealed type"
                }
            }
            // The walk recurses into every element, secret or not, so deeper secrets are checked
            // too.
            checkSecrets(name, where, descriptor.getElementDescriptor(i), sealedHere, seenBelow)
        }
    }

    /**
     * The JSON is walked together with the descriptor, and a value whose shape does not match its
     * kind is returned unchanged. Lists use element 0 as the item descriptor, maps use element 1
     * as the value descriptor and keep their keys, and every child gets inSecret = false.
     */
    private fun maskElement(
        descriptor: SerialDescriptor,
        element: JsonElement,
        inSecret: Boolean
    ): JsonElement = when (descriptor.kind) {
        StructureKind.CLASS, StructureKind.OBJECT -> {
            val obj = element as? JsonObject ?: element
            if (obj is JsonObject) maskObject(descriptor, obj, inSecret) else obj
        }

        StructureKind.LIST -> {
            val arr = element as? JsonArray ?: element
            if (arr is JsonArray) {
                val child = descriptor.getElementDescriptor(0)
                JsonArray(arr.map { maskElement(child, it, false) })
            } else arr
        }

        StructureKind.MAP -> {
            val obj = element as? JsonObject ?: element
            if (obj is JsonObject) {
                val child = descriptor.getElementDescriptor(1)
                JsonObject(obj.mapValues { maskElement(child, it.value, false) })
            } else obj
        }

        else -> element
    }

    /**
     * closed is true when the class has at least one secret member, and then undeclared keys are
     * masked too.
     */
    private fun maskObject(
        descriptor: SerialDescriptor,
        obj: JsonObject,
        inSecret: Boolean
    ): JsonObject {
        // At the top level "timeoutSeconds" is the protocol's key and stays visible; below it, it is data.
        val closed = (0 until descriptor.elementsCount).any { descriptor.isSecretElement(it) }
        // A LinkedHashMap keeps the keys in their original order.
        val masked = LinkedHashMap<String, JsonElement>()
        for ((key, value) in obj) {
            // A key the class does not declare gives UNKNOWN_NAME.
            val index = descriptor.getElementIndex(key)
            val out = when {
                // A null is kept as null even for a secret member, so a left-out secret stays
                // visible as null.
                value is JsonNull -> value
                // With arguments {"password":"x","extra":1,"timeoutSeconds":30} and password
                // secret, the output at the top level is
                // {"password":"<secret>","extra":"<secret>","timeoutSeconds":30}.
                index == CompositeDecoder.UNKNOWN_NAME ->
                    if (closed && !(inSecret && key == "timeoutSeconds"))
                        JsonPrimitive("<secret>")
                    else value

                descriptor.isSecretElement(index) -> JsonPrimitive("<secret>")
                else -> maskElement(descriptor.getElementDescriptor(index), value, false)
            }
            masked[key] = out
        }
        return JsonObject(masked)
    }

    /**
     * inSecret is true only at this entry point, and the cast holds because create accepted only a
     * class or object descriptor.
     */
    private fun maskArguments(descriptor: SerialDescriptor, raw: JsonObject): JsonObject =
        maskElement(descriptor, raw, inSecret = true) as JsonObject

    private fun SerialDescriptor.isSecretElement(i: Int): Boolean =
        getElementAnnotations(i).any { it is AiToolSecret }

    /**
     * The Failure is both sent to reject and returned; accept runs only when decoding succeeded.
     */
    private fun decodeArguments(
        name: String,
        serializer: KSerializer<Any>,
        raw: JsonObject,
        declared: JsonObject,
        reject: (Failure) -> Unit,
        accept: (Any?) -> ToolAnswer
    ): ToolAnswer {
        val decoded = try {
            ToolDefinition.json.decodeFromJsonElement(serializer, raw)
        } catch (e: IllegalArgumentException) {
            // A member path is only searched when the exception says a field is missing.
            val path = if (e is MissingFieldException)
                findMissingField(serializer.descriptor, raw, "")
            else null
            // An enum mismatch is preferred because it also suggests the corrected spelling; the
            // first line of the exception message is the last resort.
            val reason = findInvalidValue(serializer.descriptor, raw, "")
                ?: path
                ?: firstLine(e)
            val accepted = describeArguments(name, declared)
            val failure = Failure("The arguments of tool $name are invalid: $reason. $accepted")
            reject(failure)
            return failure
        }
        return accept(decoded)
    }

    /**
     * For properties a and b with required [a], the result is "t takes: a (required), b", listed
     * in schema order.
     */
    private fun describeArguments(name: String, declared: JsonObject): String {
        val properties = declared["properties"] as? JsonObject ?: emptyMap<String, JsonElement>()
        if (properties.isEmpty()) return "$name takes no arguments"
        val required = requiredNames(declared)
        val names = properties.keys.joinToString { key ->
            if (key in required) "$key (required)" else key
        }
        return "$name takes: $names"
    }

    /**
     * A null message becomes "", whose line sequence still has one empty line, so first() does not
     * throw.
     */
    private fun firstLine(e: IllegalArgumentException): String =
        e.message.orEmpty().lineSequence().first()

    /**
     * Finds the path of the first mandatory member that the JSON leaves out.
     */
    private fun findMissingField(
        descriptor: SerialDescriptor,
        element: JsonElement,
        path: String
    ): String? {
        // Only classes, objects and lists are walked. Maps and polymorphic values are never
        // searched, and a JSON null is neither reported nor descended into.
        when (descriptor.kind) {
            StructureKind.CLASS, StructureKind.OBJECT -> {
                val obj = element as? JsonObject ?: return null
                for (i in 0 until descriptor.elementsCount) {
                    val member = descriptor.getElementName(i)
                    val here = if (path.isEmpty()) member else "$path.$member"
                    val value = obj[member]
                    // An absent optional member is skipped, since its default fills it.
                    val found = if (value == null && !descriptor.isElementOptional(i))
                        "$here is required, and missing"
                    else if (value != null && value !is JsonNull)
                        findMissingField(descriptor.getElementDescriptor(i), value, here)
                    else null
                    if (found != null) return found
                }
            }

            StructureKind.LIST -> {
                val array = element as? JsonArray ?: return null
                val child = descriptor.getElementDescriptor(0)
                // The return inside forEachIndexed leaves findMissingField itself with the first
                // path found, such as "items[2].name is required, and missing".
                array.forEachIndexed { i, item ->
                    findMissingField(child, item, "$path[$i]")?.let { return it }
                }
            }

            else -> Unit
        }
        return null
    }

    /**
     * Finds the first enum value that is not one of the declared names and describes it.
     */
    private fun findInvalidValue(
        descriptor: SerialDescriptor,
        element: JsonElement,
        path: String
    ): String? {
        // A JSON null is never reported here, even for a non-nullable enum.
        if (element is JsonNull) return null
        when (descriptor.kind) {
            // An enum reports the mismatch directly and stops the walk at that value.
            SerialKind.ENUM -> return describeEnumMismatch(descriptor, element, path)
            StructureKind.CLASS, StructureKind.OBJECT -> {
                val obj = element as? JsonObject ?: return null
                for (i in 0 until descriptor.elementsCount) {
                    val member = descriptor.getElementName(i)
                    val here = if (path.isEmpty()) member else "$path.$member"
                    obj[member]?.let { value ->
                        findInvalidValue(descriptor.getElementDescriptor(i), value, here)
                            ?.let { return it }
                    }
                }
            }

            StructureKind.LIST -> {
                val array = element as? JsonArray ?: return null
                val child = descriptor.getElementDescriptor(0)
                array.forEachIndexed { i, item ->
                    findInvalidValue(child, item, "$path[$i]")?.let { return it }
                }
            }

            else -> Unit
        }
        return null
    }

    /**
     * A number, boolean or object sent for an enum gives a null token, so it is always a mismatch
     * and never gets a correction.
     */
    private fun describeEnumMismatch(
        descriptor: SerialDescriptor,
        element: JsonElement,
        path: String
    ): String? {
        val names = descriptor.elementNames.toList()
        val token = (element as? JsonPrimitive)?.takeIf { it.isString }?.content
        if (token != null && token in names) return null
        // The sent value "active-user" and the name ACTIVE_USER both normalize to "activeuser", so
        // the message suggests ACTIVE_USER.
        val corrected = token?.let { sent ->
            names.firstOrNull { it.normalize() == sent.normalize() }
        }
        return "$path is $element, which is not one of ${names.joinToString()}" +
            if (corrected != null)
                "; the values are case-sensitive UPPER_SNAKE_CASE, so write $corrected"
            else ""
    }

    private fun String.normalize(): String =
        filter { it != '_' && it != '-' }.lowercase()

    /**
     * The Success carries the structured content together with its toString() form as the text.
     */
    internal fun encodeResult(serializer: KSerializer<Any>, value: Any?): Success {
        val structured = StructuredContent.encode(serializer, value)
        return Success(structured.toString(), structured)
    }

    /**
     * On a decoding failure, the observer gets the Failure through onNext and the handler never
     * runs. On success, the handler gets a SerializingCallback that wraps the observer and the
     * result serializer, and any exception the handler throws propagates.
     */
    private fun runHandler(
        name: String,
        argsSerializer: KSerializer<Any>,
        declared: JsonObject,
        handle: (Any?, Observer) -> Any,
        resultSerializer: KSerializer<Any>,
        arguments: JsonObject,
        onAnswer: Observer
    ): ToolAnswer =
        decodeArguments(name, argsSerializer, arguments, declared, { onAnswer.onNext(it) }) { args ->
                val value = handle(args, SerializingCallback(onAnswer, resultSerializer))
                // The handler's value is encoded and returned as the answer; this path does not
                // pass it to onAnswer.
                encodeResult(resultSerializer, value)
            }

}
