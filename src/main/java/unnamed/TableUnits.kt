/*
 * Answers questions about a model check's unit: the table that owns it, the name it is shown
 * under, the lower-case table alias of its DBMS, and whether it is active.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Constraint
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Index

/** Where a model check's unit stands: its table, its shown name. */
object TableUnits {

    /**
     * A table maps to itself, and columns, foreign keys, indices and constraints map to their
     * entity. Other units give null. A column whose entity is not a table gives null, while a
     * constraint's entity of another non-null type throws ClassCastException.
     */
    fun tableOf(unit: AbstractUnit): AbstractTable? = when (unit) {
        is AbstractTable -> unit
        is Column -> unit.entity as? AbstractTable
        is ForeignKey -> unit.entity
        is Index -> unit.entity
        is Constraint -> unit.entity as AbstractTable?
        else -> null
    }

    /**
     * A column whose entity is a table renders as "table.column", for example "orders.id"; every
     * other unit renders as its bare name.
     */
    fun displayName(unit: AbstractUnit): String =
        if (unit is Column) (unit.entity as? AbstractTable)?.let { "${it.name}.${unit.name}" }
        ?: unit.name else unit.name

    fun tableAliasLower(unit: AbstractUnit): String =
        Dbms.forName(TreeUnitHelper.dbmsIdOf(unit as TreeUnit)).tableAlias.singular().lowercase()

    /**
     * Units flagged for deletion or marked virtual count as inactive.
     */
    fun isActive(unit: AbstractUnit): Boolean = !unit.isMarkedForDeletion && !unit.isVirtual
}
