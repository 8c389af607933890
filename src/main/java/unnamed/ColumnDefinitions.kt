package unnamed

import com.alravia.dbschema.schema.AttributeSpec
import com.alravia.dbschema.schema.Column

/**
 * Resolves the definition text of a [Column]: the expression of a computed column,
 * the name of a functional column, or the default value otherwise.
 */
object ColumnDefinitions {

    fun getDefinitionText(column: Column): String? {
        return when (column.spec) {
            // Mirrors ColumnDefinitionEdit.applyTo, which writes to the same three targets.
            AttributeSpec.computed -> column.definition
            AttributeSpec.functional -> column.name
            else -> column.defaultValue
        }
    }
}
