/*
 * Pairs a Jackson JsonNode with a ResponseMode; equality compares both.
 */
package unnamed

import com.fasterxml.jackson.databind.JsonNode

internal data class NodeWithType(val node: JsonNode, val nodeType: ResponseMode)
