/*
 * Formats a column chain for display. The first node appears in path quotes, as its alias when it
 * is a JSON array with an alias, or else as its ref(). Each later node appears by name in node
 * quotes, and the separator goes between nodes. With defaults, three nodes whose first ref is r
 * give r -> 'b' -> 'c'. An empty list gives an empty string.
 */
package unnamed

import com.alravia.dbschema.schema.AttributeContentType

/**
 * Utility to format a dot- or arrow-delimited path for display.
 */
fun joinPaths(
    nodes: List<ColumnAttribute2>,
    separator: String = " -> ",
    nodeEnclosingQuote: String = "'",
    pathEnclosingQuote: String = "",
    useAliasIfArray: Boolean = true,
): String {
    return buildString {
        for (index in nodes.indices) {
            val columnAttribute = nodes[index]
            if (index > 0) {
                append(separator)
            }
            if (index == 0) {
                // The node's own content type is checked, not the attribute's.
                val expandedAsArray = useAliasIfArray && columnAttribute.alias != null && columnAttribute.getContentType() == AttributeContentType.JSON_ARRAY
                append(pathEnclosingQuote).append(if (expandedAsArray) columnAttribute.alias else columnAttribute.ref()).append(pathEnclosingQuote)
            } else {
                append(nodeEnclosingQuote).append(columnAttribute.name).append(nodeEnclosingQuote)
            }
        }
    }
}
