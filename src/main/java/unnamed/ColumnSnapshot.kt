/*
 * Captures twelve Column properties once, at construction, and applyTo writes them onto a Column,
 * which may be the same one or another. Later changes to the source column are not seen by the
 * snapshot.
 */
package unnamed

import com.alravia.dbschema.schema.Column

class ColumnSnapshot(column: Column) {
    private val name = column.name
    private val dataType = column.dataType
    private val length = column.length
    private val decimal = column.decimal
    private val enumeration = column.enumeration
    private val typeOptions = column.typeOptions
    private val unsigned = column.isUnsigned
    private val mandatory = column.isMandatory
    private val identity = column.identity
    private val defaultValue = column.defaultValue
    private val options = column.options
    /**
     * Values are held by reference, so a captured mutable object is shared with the column, not
     * copied.
     */
    private val definition = column.definition

    /**
     * Every captured value is assigned, name included, so the target matches the source as it was
     * when the snapshot was made.
     */
    fun applyTo(column: Column) {
        column.name = name
        column.dataType = dataType
        column.length = length
        column.decimal = decimal
        column.enumeration = enumeration
        column.typeOptions = typeOptions
        column.isUnsigned = unsigned
        column.isMandatory = mandatory
        column.identity = identity
        column.defaultValue = defaultValue
        column.options = options
        column.definition = definition
    }
}
