/*
 * Models a user-defined join from a child diagram table to a parent table as a Relation built from
 * ordered column pairs. Construction validates every pair and registers the join in the parent's
 * incoming joins. detach marks the join for deletion and removes it from the child's outgoing and
 * the parent's incoming lists. The pair-changing methods and refresh notify the tree after a
 * change and detach once no pair remains. refresh also detaches when either table is deleted. The
 * Relation getters read the pairs in order, with child columns as source and parent columns as
 * target.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.Relation
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.RelationCardinality
import com.alravia.dbschema.schema.RelationType
import java.util.concurrent.CopyOnWriteArrayList

class TableJoin(
    val childTable: DiagramTable2,
    parentTable: DiagramTable2,
    parentRelation: Relation?,
    columnPairs: List<ColumnPair>,
) : AbstractUnit("Inner Join"), Relation {

    var parentTable: DiagramTable2 = parentTable
        private set

    /**
     * Optional relation the join came from; its only role here is supplying the cascade text.
     */
    var parentRelation: Relation? = parentRelation
        private set

    /**
     * Setting a type also renames the unit to the operator's label. The initial INNER_JOIN skips
     * the setter, so the first name is the constructor's "Inner Join".
     */
    var joinType: SqlOperator = SqlOperator.INNER_JOIN
        set(value) {
            field = value
            rename(value.label)
        }

    /**
     * The constructor's list is copied into a copy-on-write list, so an iteration in progress
     * keeps its snapshot while refresh or the add and remove methods change the pairs.
     */
    val columnPairs: MutableList<ColumnPair> = CopyOnWriteArrayList(columnPairs)

    init {
        // Validation comes before registration, so a mismatched pair throws
        // IllegalArgumentException and the join never reaches the parent's incoming list.
        for (pair in columnPairs) {
            validatePair(pair)
        }
        parentTable.incomingJoins().add(this)
    }

    fun addColumnPair(pair: ColumnPair) {
        validatePair(pair)
        // ColumnPair is a data class, so a pair equal in child and parent to an existing one is
        // skipped without notification.
        if (pair !in columnPairs) {
            columnPairs.add(pair)
            TreeUnitUtils.notifyChanged(this)
        }
    }

    fun removeColumnPair(pair: ColumnPair) {
        // Removing an absent pair does nothing. Removing the last pair detaches the whole join.
        if (columnPairs.remove(pair)) {
            TreeUnitUtils.notifyChanged(this)
            if (columnPairs.isEmpty()) {
                detach()
            }
        }
    }

    private fun validatePair(pair: ColumnPair) {
        // Membership is checked by reference against the tables' groups, not by equality.
        require(pair.child.group === childTable && pair.parent.group === parentTable) {
            "the join column pair ${pair.child.name} = ${pair.parent.name} " +
                "must pair a column of the child table $childTable with one of the parent table $parentTable, " +
                "but pairs columns of ${pair.child.group} and ${pair.parent.group}"
        }
    }

    private fun detach() {
        markForDeletion()
        childTable.outgoingJoins().remove(this)
        parentTable.incomingJoins().remove(this)
    }

    override fun getSymbolicName(): String? = "Join"

    override fun getIcon(): NodeFactory = IconFactory.relationIcon()

    /** Returns the child column of pair [index] when [source] is true, otherwise its parent column. */
    fun attributeAt(index: Int, source: Boolean): AbstractAttributeUnit {
        val pair = columnPairs[index]
        return if (source) pair.child as AbstractAttributeUnit else pair.parent as AbstractAttributeUnit
    }

    // A join hangs under its child table (the list of its outgoing joins is no unit).
    override fun getParent(): TreeUnit = childTable

    override fun refresh() {
        // A deleted table on either side detaches the join at once, leaving its pairs untouched.
        if (parentTable.isMarkedForDeletion() || childTable.isMarkedForDeletion()) {
            detach()
            return
        }
        var changed = false
        // A deleted source relation is dropped while the join survives. This alone still triggers
        // a change notice.
        if (parentRelation?.isMarkedForDeletion() == true) {
            parentRelation = null
            changed = true
        }
        // removeIf stands left of || so pruning always runs. If changed came first, a true flag
        // would skip the pruning.
        if (columnPairs.removeIf { it.child.isDeleted() || it.parent.isDeleted() } || changed) {
            if (columnPairs.isEmpty()) detach() else TreeUnitUtils.notifyChanged(this)
        }
    }

    /**
     * A column counts as deleted when either the diagram column or its underlying attribute is
     * marked.
     */
    private fun ColumnAttribute2.isDeleted() = isMarkedForDeletion() || getAttribute().isMarkedForDeletion()

    override fun getTargetAttributes(): List<Attribute> = columnPairs.map(ColumnPair::parent)
    override fun getSourceAttributes(): List<Attribute> = columnPairs.map(ColumnPair::child)
    /**
     * Child column names joined without spaces, e.g. "a,b".
     */
    override fun getColumnsName(): String = columnPairs.joinToString(",") { it.child.name }
    override fun getTargetEntity(): Entity = parentTable as Entity
    override fun getEntity(): Entity = childTable as Entity
    /**
     * Without a parent relation this yields an empty string.
     */
    override fun getCascadeText(): String? = parentRelation?.cascadeText ?: ""
    /**
     * A join between two diagram tables over the same source table counts as a self-reference.
     */
    override fun isAutoReference(): Boolean = childTable.sourceTable() == parentTable.sourceTable()
    /**
     * Taken from the last pair; null once the join has no pairs.
     */
    override fun getLastSourceAttribute(): Attribute? = lastChildColumn as Attribute?
    override fun getLastTargetAttribute(): Attribute? = lastParentColumn as Attribute?
    override fun getChildren(): List<TreeUnit> = emptyList()

    val lastChildColumn: AbstractAttributeUnit?
        get() = columnPairs.lastOrNull()?.child as AbstractAttributeUnit?

    val lastParentColumn: AbstractAttributeUnit?
        get() = columnPairs.lastOrNull()?.parent as AbstractAttributeUnit?

    override fun setFlag(p0: Int) = Unit
    /**
     * Flags are never stored. hasFlag is true for any value with bit 0 or 1 set: 2 gives true, 4
     * gives false.
     */
    override fun resetFlag(p0: Int) = Unit
    override fun hasFlag(p0: Int): Boolean = (p0 and 3) > 0
    override fun getColumnCount(): Int = columnPairs.size
    override fun getColumnAt(index: Int, source: Boolean): Attribute = attributeAt(index, source) as Attribute
    /**
     * Type, cardinality and virtual type are fixed whatever the pairs hold.
     */
    override fun getRelationType(): RelationType = RelationType.Identifying
    override fun getRelationCardinality(): RelationCardinality = RelationCardinality.One
    override fun getVirtualType(): Relation.VirtualType = Relation.VirtualType.User

    override fun isVirtual(): Boolean = super.isVirtual()

    override fun setVirtual(value: Boolean) {
        super.setVirtual(value)
    }

    companion object ColumnPairFactory {
        /**
         * Builds pairs from an existing relation, matching each source and target attribute to a
         * column of the diagram tables.
         */
        fun createColumnPairs(
            childTable: DiagramTable2,
            parentTable: DiagramTable2,
            relation: Relation,
        ): List<ColumnPair> {
            val childAttributes = relation.sourceAttributes
            val parentAttributes = relation.targetAttributes
            // zip stops at the shorter list: three source and two target attributes give two
            // candidate pairs. A null source attribute is skipped.
            return childAttributes.zip(parentAttributes).mapNotNull { (childAttribute, parentAttribute) ->
                if (childAttribute == null) return@mapNotNull null

                var child = childTable.findColumn(childAttribute)
                var parent = parentAttribute?.let { parentTable.findColumn(it) }

                // Fall back to the reversed direction when the relation does not match child to parent
                if (child == null || parent == null) {
                    // Reversed lookup: the target attribute is sought in the child table and the
                    // source attribute in the parent table. A null target attribute fails both
                    // attempts.
                    child = parentAttribute?.let { childTable.findColumn(it) }
                    parent = parentTable.findColumn(childAttribute)
                    // A pair found in neither direction is dropped, so the result can be shorter
                    // than the relation.
                    if (child == null || parent == null) {
                        return@mapNotNull null
                    }
                }

                ColumnPair(
                    child = child,
                    parent = parent,
                )
            }
        }
    }
}
