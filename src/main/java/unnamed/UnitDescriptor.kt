/*
 * Produces a short description of a diagram unit. A column gives its type and flags, an index
 * gives its column list, a foreign key gives its target's qualified name and a constraint gives
 * its text. Any other unit, or null, gives null.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Constraint
import com.alravia.dbschema.schema.DataTypeFormat
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Index

internal object UnitDescriptor {
    fun describeUnit(unit: AbstractUnit?): String? {
        if (unit is Column) {
            val text = StringBuilder()
            // The type is written in documentation format, and each flag that follows adds its own
            // trailing space. For example, a mandatory unsigned column gives the type followed by
            // "not null unsigned ".
            text.append(unit.getTypeString(DataTypeFormat.documentation)).append(' ')
            if (unit.isMandatory) text.append("not null ")
            if (unit.isIdentity) text.append(unit.identity).append(" ")
            if (unit.isUnsigned) text.append("unsigned ")
            if (unit.enumeration != null) text.append("enumeration ").append(unit.enumeration)
            if (unit.defaultValue != null) text.append("default ").append(unit.defaultValue)
                .append(" ")
            if (!unit.options.isNullOrBlank()) text.append(unit.options)
            return text.toString()
        }
        if (unit is Index) {
            val buf = StringBuilder()
            var t = true
            for (c in unit.columns) {
                // The flag skips the separator only before the first column, so columns a and b
                // give "a, b". An index with no columns gives an empty string.
                if (t) t = false else buf.append(", ")
                buf.append(c)
            }
            return buf.toString()
        }
        // ForeignKey is tested before Constraint, so a unit that is both is described by its
        // target entity's name.
        if (unit is ForeignKey) {
            return unit.targetEntity.nameWithSchemaName
        } else if (unit is Constraint) {
            val constraint: Constraint = unit
            return if (constraint.text == null) null else constraint.text
        } else {
            return null
        }
    }
}
