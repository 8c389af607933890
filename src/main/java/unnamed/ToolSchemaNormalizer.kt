package unnamed

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal object ToolSchemaNormalizer {
    /** Keywords dropped from every node. */
    private val metaKeywords = setOf("\$schema", "\$id")

    /**
     * Keywords whose value is an object mapping names to subschemas; each named
     * value is transformed while the names stay.
     */
    private val subschemaKeywords = setOf("properties", "patternProperties", "dependentSchemas")

    /** Keywords whose value must be carried through verbatim. */
    private val valueKeywords = setOf("const", "enum", "default", "examples", "required", "dependentRequired")

    /** Expands every `$ref` with its target, normalizes naming, and keeps defaults as text. */
    fun normalize(obj: JsonObject): JsonObject {
        // A schema without $defs gets an empty map instead of failing.
        val defsEl = obj["\$defs"]
            ?: JsonObject(emptyMap())
        // `$defs` is always an object; anything else is malformed
        val defs = defsEl as? JsonObject
            ?: throw IllegalArgumentException("the \$defs of a tool schema must be an object, but is [$defsEl]")

        // Refs are inlined first, so the inlined targets are normalized too.
        val resolved = SchemaRefInliner(defs).inlineRefs(obj, emptyList())           // $ref -> its $defs target
        return normalizeNode(resolved)                          // naming + defaults as text
    }

    /** Recurses into a value that may be a subschema at any depth. */
    private fun normalizeValue(el: JsonElement): JsonElement = normalizeElement(el)

    /**
     * Normalizes every object found in [el] as a schema node, recursing through
     * arrays; any other element is returned as it is.
     */
    private fun normalizeElement(el: JsonElement): JsonElement = when (el) {
        is JsonObject -> normalizeNode(el)
        is JsonArray -> JsonArray(el.map { normalizeElement(it) })
        else -> el
    }

    /** Normalizes one node: drops meta + `default`, `const`→`enum`, `oneOf`→`anyOf`. */
    private fun normalizeNode(obj: JsonObject): JsonObject {
        // These checks must run before renaming. Otherwise toMap would keep only one of the
        // colliding keys. For example, {"const":1,"enum":[2]} would yield two "enum" entries.
        validate(obj, "oneOf", "anyOf")
        validate(obj, "const", "enum")
        // Meta keywords are removed at every depth, because normalizeNode recurses through the
        // values.
        val converted = filterAndMapKeys(obj, obj.keys - metaKeywords) { normalizeValue(it) }.mapNotNull { (key, value) ->
            when (key) {
                "default" -> null                // dropped from the schema (kept only as text)
                "const" -> "enum" to JsonArray(listOf(value))
                "oneOf" -> "anyOf" to value
                else -> key to value
            }
        }.toMap()
        // The raw default is appended as JSON text. Example: description "Port" with default 8080
        // becomes "Port (default: 8080)". A string default keeps its quotes.
        val merged = obj["default"]?.let { default ->
            val note = "(default: $default)"
            // This fails if the existing description is not a string.
            converted + ("description" to JsonPrimitive(obj["description"]?.descriptionOf()?.let { "$it $note" } ?: note))
        } ?: converted
        return JsonObject(merged)
    }

    /** Rejects a node that declares both keywords. */
    private fun validate(obj: JsonObject, first: String, second: String) {
        require(!(first in obj && second in obj)) {
            "a tool schema node holds both $first and $second, so its $first cannot become $second: $obj"
        }
    }

    /** Returns the content of [this] if it is a string primitive, or fails. */
    private fun JsonElement.descriptionOf(): String {
        // JsonNull is a JsonPrimitive but not a string, so it is rejected here.
        val str = (this as? JsonPrimitive)?.takeIf { it.isString }
        require(str != null) { "the description of a tool schema node must be a string, but is [${this@descriptionOf}]" }
        return str.content
    }

    /**
     * Transforms each value of [obj], keeping only the [keepKeys]. Values of
     * [subschemaKeywords] that are objects have each named value transformed while
     * the names stay, so user keys such as `"type"` survive. Values of
     * [valueKeywords] are carried through verbatim and all others are transformed
     * as a single value.
     */
    internal fun filterAndMapKeys(
        obj: JsonObject,
        keepKeys: Set<String>,
        transform: (JsonElement) -> JsonElement,
    ): JsonObject {
        val entries = obj.mapNotNull { (key, value) ->
            when {
                key !in keepKeys -> null
                // This is tested before the subschema case, so an object inside const or enum is
                // never treated as a schema.
                key in valueKeywords -> key to value
                // A non-object value under properties falls through and is transformed whole.
                key in subschemaKeywords && value is JsonObject -> key to JsonObject(value.mapValues { transform(it.value) })
                else -> key to transform(value)
            }
        }
        return JsonObject(entries.toMap())
    }
}
