package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.AttributeSpec
import com.alravia.dbschema.schema.Column

class ColumnDefinitionEdit(
    private val source: ColumnSource,
    dbms: String
) : ColumnEdit(dbms) {

    var value: String? = null

    // Routes the value to the definition, the name or the default value, by the column's spec.
    override fun applyTo(unit: AbstractUnit) {
        val column = unit as Column
        // A functional column keeps its definition in its name, so the value renames it.
        if (column.spec == AttributeSpec.computed) {
            column.definition = value
        } else if (column.spec == AttributeSpec.functional) {
            // A null value throws for a functional column.
            column.rename(value!!)
        } else {
            column.defaultValue = value
        }
    }

    override val isValid: Boolean
        get() = true

    /** Takes the value the default value converter gives in this dbms. */
    fun loadFromSource() {
        value = source.replacements.firstOrNull { it.dbms == dbms }?.value
    }

    /**
     * Throws when value was never set or loaded.
     */
    override fun toString(): String = value!!
}
