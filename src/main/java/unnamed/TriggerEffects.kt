package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable

object TriggerEffects {

    /**
     * Turns an access result into arrows: the owning table, if any, gets a primary "in" arrow labelled with the
     * firing names; every other accessed table gets one merged "in" arrow for its reads and one merged "out"
     * arrow for its writes. Column names are only carried for [TableScope2.TablesAndColumns].
     */
    fun collectEffects(result: TableAccessResult, scope: TableScope2): List<TableEffect> {
        val out = ArrayList<TableEffect>()
        // The owning table's arrow carries no operations or columns; only its label names what
        // fires it.
        result.owningTable?.let { owning ->
            out.add(TableEffect(owning, Direction2.In, true, describeFires(result.referencedNames), emptySet(), emptyList()))
        }
        // Keyed by table and direction, so all reads of one table share one arrow and all its
        // writes share another.
        val outgoing = LinkedHashMap<Pair<AbstractTable, Direction2>, KindAccumulator>()
        for (access in result.tables) {
            // Reference comparison is enough for an enum constant.
            val cols = if (scope === TableScope2.TablesAndColumns) access.conditions else emptyList<String>()
            val kinds = access.names.map { toAccessKind(it) }.toSet()
            val reads = kinds.filter { k -> k === CrudOperation2.Read }.toSet()
            // Create, Update and Delete all go to the outgoing write arrow; only Read points
            // inward.
            val writes = kinds.minus(reads)
            // The same column names are added to both the read and the write arrow of a table.
            if (reads.isNotEmpty()) outgoing.getOrPut(Pair(access.table, Direction2.In)) { KindAccumulator() } .accumulate(reads, cols)
            if (writes.isNotEmpty()) outgoing.getOrPut(Pair(access.table, Direction2.Out)) { KindAccumulator() }.accumulate(writes, cols)
        }
        for ((key, value) in outgoing) {
            // Copies are taken so later changes to the accumulator do not reach the effect.
            out.add(TableEffect(key.first, key.second, false, "", value.kinds.toSet(), value.fires.toList()))
        }
        return out
    }

    /**
     * Adds the arrow, marks it selected, and flags the owning table's arrow as the control link.
     */
    fun applyEffect(shape: Shape3, effect: TableEffect): RelationLine {
        val link = shape.addLink(effect.table, effect.direction, effect.label)
        link.isControl = effect.isPrimary
        link.operations = effect.kinds
        // empty for the owning table's arrow; a name the table no longer has is left out
        link.columns = effect.fires.mapNotNull { effect.table.getColumnByNameOrPath(it) }
        link.isSelected = true
        return link
    }

    /** Label of the owning table's arrow: "fires", or "fires on " followed by the listed names. */
    private fun describeFires(list: List<String>): String =
        if (list.isEmpty()) "fires" else "fires on ${list.joinToString(", ")}"

    private fun toAccessKind(kind: CrudOperation): CrudOperation2 = when (kind) {
        CrudOperation.Read -> CrudOperation2.Read
        CrudOperation.Create -> CrudOperation2.Create
        CrudOperation.Update -> CrudOperation2.Update
        CrudOperation.Delete -> CrudOperation2.Delete
    }
}
