/*
 * Builds one ResponseMode schema from a series of JSON texts. ingest parses each text with a
 * shared ObjectMapper, inferType maps the tree to a ResponseMode bottom-up, and mergeTypes folds
 * it into the schema kept from earlier calls. Arrays use the same merge to combine their element
 * types, and conflicts the rules cannot reconcile become MixedMode.
 */
package unnamed

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.BooleanNode
import com.fasterxml.jackson.databind.node.NullNode
import com.fasterxml.jackson.databind.node.NumericNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.fasterxml.jackson.databind.node.TextNode

class JsonSchemaInferrer {

    /**
     * Stays null until the first text is parsed and inferred.
     */
    private var schema: ResponseMode? = null

    fun getSchema(): ResponseMode? = schema

    fun ingest(text: String) {
        val node = MAPPER.readTree(text)
        val newType = inferType(node)
        // For example {"a":1} then {"a":null,"b":true} keeps a as NumberType, because NullType
        // yields to the other side, and adds b as JsonBooleanValue.
        schema = if (schema == null) newType else mergeTypes(schema!!, node, newType)
    }

    private fun inferType(node: JsonNode): ResponseMode = when (node) {
        is TextNode -> StringType
        is NumericNode -> NumberType
        is BooleanNode -> JsonBooleanValue
        is NullNode -> NullType
        is ArrayNode -> inferArrayType(node)
        is ObjectNode -> inferObjectType(node)
        else -> throw IllegalArgumentException(
            "Unsupported JSON node type: 「${node.javaClass.name}」"
        )
    }

    private fun inferArrayType(arrayNode: ArrayNode): JsonArrayItems {
        // An empty array carries no element type, so it becomes JsonNullableValue, which
        // mergeTypes later replaces with any ArrayValue it meets.
        if (arrayNode.isEmpty) {
            return JsonNullableValue
        }

        // Keeps the first node of each distinct element type and at most 20 distinct types, so
        // elements bringing further new types are ignored.
        val entries = arrayNode.elements().asSequence()
            .map { toTypeEntry(it) }
            .distinctBy { typeOf(it) }
            .take(20)
            .toList()

        if (entries.isEmpty()) return JsonNullableValue
        // One distinct type gives a uniform array, so [1, 2] becomes ArrayValue(NumberType);
        // nested arrays merge their element types, any other mix that is not purely objects gives
        // ArrayValue(MixedMode) as with [1, "a"], and pure objects merge their fields.
        if (entries.size == 1) return ArrayValue(entries[0].nodeType)
        if (entries.all { it.nodeType is ArrayValue }) return ArrayValue(mergeItems(entries))
        if (entries.any { it.nodeType !is ObjectValue }) return ArrayValue(MixedMode)
        return ArrayValue(mergeItems(entries))
    }

    private fun inferObjectType(objectNode: ObjectNode): ObjectValue = ObjectValue(
        objectNode.properties().associate { (key, childNode) -> key to inferType(childNode) }
    )

    private fun mergeItems(entries: List<NodeWithType>): ResponseMode {
        if (entries.isEmpty()) {
            throw RuntimeException("Cannot merge empty array items")
        }
        var acc: ResponseMode? = null
        for (entry in entries) {
            val node = entry.node
            val nodeType = entry.nodeType
            acc = if (acc == null) nodeType else mergeTypes(acc, node, nodeType)
        }
        return acc!!
    }

    private fun mergeTypes(existingType: ResponseMode, newNode: JsonNode, newType: ResponseMode): ResponseMode {
        if (existingType == newType) {
            return existingType
        }

        if (existingType is NullType) {
            return newType
        }
        if (newType is NullType) {
            return existingType
        }
        if (existingType is MixedMode || newType is MixedMode) {
            return MixedMode
        }
        // Taken together, these three checks send any pair involving ParamType to MixedMode, since
        // equal types already returned above.
        if (existingType is ParamType && newType is ParamType) {
            return MixedMode
        }
        if (existingType is ParamType && newType !is ParamType) {
            return MixedMode
        }
        if (existingType !is ParamType && newType is ParamType) {
            return MixedMode
        }
        if (existingType is JsonArrayItems && newType is ObjectValue) {
            return MixedMode
        }
        if (existingType is ObjectValue && newType is JsonArrayItems) {
            return MixedMode
        }
        if (existingType is ArrayValue && newType is JsonNullableValue) {
            return existingType
        }
        if (existingType is JsonNullableValue && newType is ArrayValue) {
            return newType
        }
        if (existingType is ArrayValue && newType is ArrayValue) {
            // Element types merge only by equality, not recursively: [1] then ["a"] gives
            // ArrayValue(MixedMode).
            val mergedElements = if (existingType.elements == newType.elements) existingType.elements else MixedMode
            return ArrayValue(mergedElements)
        }
        if (existingType is ObjectValue && newType is ObjectValue) {
            // Fields keep the existing order with new keys appended; keys present on only one side
            // are kept, and shared keys merge recursively using the new node's child.
            val mergedMap = LinkedHashMap<String, ResponseMode>().also { it.putAll(existingType.map) }
            for ((key, childType) in newType.map.entries) {
                if (!mergedMap.containsKey(key)) {
                    mergedMap[key] = childType
                } else {
                    val existingChild = mergedMap[key]!!
                    mergedMap[key] = mergeTypes(existingChild, newNode.get(key), childType)
                }
            }
            return ObjectValue(mergedMap)
        }

        // Any pairing not matched above ends ingestion of the current text with this exception,
        // leaving the stored schema as it was.
        throw UnsupportedOperationException(
            "unexpected case: existingType=$existingType, newType=$newType, newNode=$newNode"
        )
    }

    private fun toTypeEntry(node: JsonNode): NodeWithType = NodeWithType(node = node, nodeType = inferType(node))

    private fun typeOf(entry: NodeWithType): ResponseMode = entry.nodeType

    companion object {
        private val MAPPER: ObjectMapper = ObjectMapper()
    }
}
