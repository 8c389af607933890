/*
 * Walks a parsed JSON node tree and builds matching virtual sub-columns under a schema column,
 * recursing through objects and arrays. Type names come from the type set of the DBMS named by
 * dbmsName.
 */
package unnamed

import com.alravia.dbschema.dbms.DbmsTypes
import com.alravia.dbschema.schema.AttributeContentType
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.DataType

internal class JsonColumnMapper(private val dbmsName: String) {

    // Builds virtual sub-columns under the given column from the structure of a JSON node.
    fun mapColumns(node: ResponseMode, column: Column) {
        when (node) {
            is ParamType, is MixedMode, is JsonNullableValue -> {}
            is ArrayValue -> {
                column.contentType = AttributeContentType.JSON_ARRAY
                // Object fields of array elements are added to this array column itself rather
                // than to a new child column.
                if (node.elements.isNestedObject()) {
                    mapColumns(node.elements, column)
                }
            }
            is ObjectValue -> {
                node.map.forEach { (key, childNode) ->
                    val child = column.createSubColumn(key, childNode.toDataType())
                    child.apply {
                        isVirtual = true
                        if (childNode is JsonArrayItems) contentType = AttributeContentType.JSON_ARRAY
                        // ParamType children stop here; other nodes recurse, and mapColumns does
                        // nothing for node kinds outside its branches.
                        if (childNode !is ParamType) {
                            mapColumns(childNode, this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Null-valued nodes get the string type, and mixed nodes get the array type.
     */
    private fun ResponseMode.toDataType(): DataType = DbmsTypes.forDbms(dbmsName).let { types ->
        when (this) {
            is JsonArrayItems, is MixedMode -> types.getType("_array")
            is StringType, is NullType -> types.getType("_string")
            is NumberType -> types.getType("_number")
            is JsonBooleanValue -> types.getType("_boolean")
            is ObjectValue -> types.getType("_object")
        }
    }

    private fun ResponseMode.isNestedObject() = this is ChatMode && this !is JsonNullableValue
}
