/*
 * Narrows a table's attributes to the ones a data search should scan. Functional attributes are
 * dropped. Each remaining attribute is kept only if its type falls into a category the request
 * enables: LOBs, numbers, or text that is neither numeric nor LOB.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.schema.AttributeSpec
import com.alravia.dbschema.schema.ValueType

object AttributeFilter {
    fun filterAttributes(
        attributes: List<Attribute>,
        request: SearchRequest,
    ): List<Attribute> = attributes.filter { attribute ->
        attribute.spec != AttributeSpec.functional && matchesRequest(attribute, request)
    }

    private fun matchesRequest(attribute: Attribute, request: SearchRequest): Boolean {
        val dataType = attribute.dataType
        return when {
            request.searchInLobs && isLobAttribute(attribute) -> true
            request.searchInNumbers && dataType.isNumeric() -> true
            // Text excludes numeric and LOB types, so each type belongs to one category. For
            // example, a CLOB is skipped when only searchInText is set.
            request.searchInText && dataType.isText() && !dataType.isNumeric() && !isLobAttribute(attribute) -> true
            else -> false
        }
    }

    private fun isLobAttribute(attribute: Attribute) =
        attribute.dataType.valueType == ValueType.CLOB ||
                attribute.dataType.valueType == ValueType.LONG_BINARY ||
                attribute.dataType.isBlobOrSimilar
}
