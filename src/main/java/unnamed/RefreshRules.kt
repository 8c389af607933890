package unnamed

import com.alravia.dbschema.schema.Sql

internal object RefreshRules {

    /**
     * The SQL behind a process shape, when [isFlowable] accepts it; else null.
     */
    fun getProcessSql2(item: Shape3): Sql? {
        // Only process shapes whose unit is a Sql qualify.
        if (item.kind != FlowchartNodeType.Process) return null
        val sql = item.unit as? Sql ?: return null
        return sql.takeIf { it.isFlowable() }
    }

    fun RelationLine.isNotDeleted2(): Boolean = !isMarkedForDeletion

    /**
     * Same target table, same direction and same control flag.
     */
    fun RelationLine.matchesRelation2(effect: TableEffect): Boolean = targetEntity === effect.table && direction == effect.direction && isControl == effect.isPrimary

    /**
     * Control lines differ by name, the others by operations or by the set of columns.
     */
    fun RelationLine.differsFrom2(effect: TableEffect): Boolean = if (isControl) name != effect.label else operations != effect.kinds || columns.map { it.name }.toSet() != effect.fires.toSet()

    /**
     * Selected, not deleted, and one of the shape's own lines.
     */
    fun RelationLine.isOwnedBy2(item: Shape3): Boolean = isSelected && isNotDeleted2() && item.lines.any { it === this }
}
