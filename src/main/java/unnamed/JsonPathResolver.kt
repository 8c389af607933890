/*
 * Looks up a value in a Jackson object tree by a dot-separated path. A segment may end in [] or
 * [0] to pick the last or first element of an array field. resolvePath walks each segment before
 * the last through findNode and returns null as soon as a step yields no object. The final segment
 * is then resolved, so "a.b[0].c" reads field c of the first element of a.b.
 */
package unnamed

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode

class JsonPathResolver {
    companion object {
        private fun resolvePath(node: ObjectNode, path: String): JsonNode? {
            var item: JsonNode? = node
            var remainingPath = path
            // go down to parent node
            while (item is ObjectNode) {
                val dotIndex = remainingPath.indexOf('.')
                // A path with no dot ends the walk, and so does a dot at index 0, which leaves
                // ".x" to be looked up as the field name ".x".
                if (dotIndex <= 0) break
                item = findNode(item, remainingPath.substring(0, dotIndex))
                remainingPath = remainingPath.substring(dotIndex + 1)
            }
            // If a middle segment is missing or is not an object, item is null or a non-object
            // node here, so the result is null.
            if (item is ObjectNode) {
                return findNode(item, remainingPath)
            }
            return null
        }

        // "name[]" selects the last array element, "name[0]" the first one
        private fun findNode(node: ObjectNode, path: String): JsonNode? {
            return when {
                // A missing field, a field that is not an array, or an empty array all give null.
                path.endsWith("[]") -> (node[path.removeSuffix("[]")] as? ArrayNode)?.let {
                    if (it.size() > 0) it[it.size() - 1] else null
                }
                path.endsWith("[0]") -> (node[path.removeSuffix("[0]")] as? ArrayNode)?.let {
                    if (it.size() > 0) it[0] else null
                }
                else -> node[path]
            }
        }

    }
}
