package unnamed

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Replaces every "$ref" that points into "$defs" with the definition it names,
// recursively, and drops the "$defs" keys from the result. Self-referencing
// definitions cannot be inlined and are rejected.

internal class SchemaRefInliner(
    private val defs: JsonObject
) {

    /**
     * Walks every key except "$ref" and "$defs"; referencing holds the definition names already
     * being expanded on this path, so a name seen twice means a cycle.
     */
    fun inlineRefs(obj: JsonObject, referencing: List<String>): JsonObject {
        val inlined = ToolSchemaNormalizer.filterAndMapKeys(obj, obj.keys - "\$ref" - "\$defs") { element ->
            inlineElement(element, referencing)
        }
        // An object without "$ref" is returned with only its children inlined.
        val ref = obj["\$ref"] ?: return inlined
        val pointer = refPath(ref)
        // A pointer such as "#/$defs/Point" yields the name "Point"; refPath has already checked
        // the prefix.
        val name = pointer.removePrefix("#/\$defs/")
        require(name !in referencing) {
            "the tool schema's definition [$name] refers to itself, directly or through others, so the " +
                "\$ref [$pointer] cannot be inlined"
        }
        // A missing name or one whose value is not an object is rejected rather than left as a
        // dangling reference.
        val target = defs[name] as? JsonObject
            ?: throw IllegalArgumentException(
                "the tool schema's \$ref [$pointer] names no object under \$defs")
        // The sibling keys sit after the target's own, so a reference with both
        // refines the definition it points at rather than being shadowed by it.
        return JsonObject(inlineRefs(target, referencing + name) + inlined)
    }

    /**
     * Arrays are rebuilt item by item so references nested inside lists are inlined too;
     * primitives pass through unchanged.
     */
    private fun inlineElement(element: JsonElement, referencing: List<String>): JsonElement = when (element) {
        is JsonObject -> inlineRefs(element, referencing)
        is JsonArray -> JsonArray(element.map { item -> inlineElement(item, referencing) })
        else -> element
    }

    private fun refPath(element: JsonElement): String {
        // Only a string primitive counts; a number, object or array under "$ref" leaves pointer
        // null and fails below.
        val pointer = (element as? JsonPrimitive)?.takeIf { it.isString }?.content
        require(pointer != null && pointer.startsWith("#/\$defs/")) {
            "the tool schema's \$ref [${pointer ?: element}] points outside \$defs, which cannot be inlined"
        }
        return pointer
    }
}
