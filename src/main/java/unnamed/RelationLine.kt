package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.Relation
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.RelationCardinality
import com.alravia.dbschema.schema.RelationType
import java.util.Collections
import java.util.EnumSet

/**
 * A line of [shape] that reaches to another [targetEntity].
 */
class RelationLine(
    val shape: Shape3,
    name: String,
    private var targetEntity: Entity,
    var direction: Direction2
) : AbstractUnit(name), Relation {

    /**
     * The target changes only through attachTable.
     */
    override fun getTargetEntity(): Entity = targetEntity

    /**
     * A control line carries neither operations nor columns.
     */
    var isControl: Boolean = false
        set(h) {
            // The field is set before the clearing. Clearing passes checkCarries because empty
            // values return early, but later non-empty operations or columns on a control line
            // throw.
            field = h
            if (h) {
                operations = emptySet()
                columns = emptyList()
            }
        }

    var isSelected: Boolean = false

    private var flags: Int = 0

    override fun setFlag(flag: Int) {
        flags = flags or flag
    }

    override fun resetFlag(flag: Int) {
        flags = flags and flag.inv()
    }

    /**
     * True when any bit of flag is set in flags.
     */
    override fun hasFlag(flag: Int): Boolean = flags and flag > 0

    override fun getRelationType(): RelationType = RelationType.Identifying
    override fun getRelationCardinality(): RelationCardinality = RelationCardinality.One
    override fun getVirtualType(): Relation.VirtualType = Relation.VirtualType.User
    override fun getSymbolicName(): String = "Line"
    override fun getParent(): TreeUnit = shape
    override fun getChildren(): List<TreeUnit> = emptyList()
    override fun getIcon(): NodeFactory = IconFactory.lineIcon() as NodeFactory

    /**
     * The operations that the line carries.
     */
    var operations: Set<CrudOperation2> = emptySet()
        set(operations) {
            checkCarries("operations", operations.isEmpty())
            // Copying into an EnumSet drops duplicates and keeps enum order. The read-only wrapper
            // stops callers from changing the stored set.
            field = Collections.unmodifiableSet(operations.toCollection(EnumSet.noneOf(CrudOperation2::class.java)))
        }

    private var storedColumns: List<Column> = emptyList()

    /**
     * The columns of the target table that the line carries. Columns marked for
     * deletion are left out when read.
     */
    var columns: List<Column>
        get() = storedColumns.filter { !it.isMarkedForDeletion }
        set(columns) {
            // An empty list is always accepted, even for a control line or a shape end.
            checkCarries("columns", columns.isEmpty())

            // A line carries only the columns of its own target table.
            columns.forEach { column ->
                if (column.entity !== targetEntity) {
                    throw IllegalArgumentException(
                        "the line \"$name\" of the shape \"${shape.comment}\" ends in " +
                            "${targetEntity.nameWithSchemaName}, so it cannot carry the column " +
                            "${column.nameWithPath} of ${column.entity.nameWithSchemaName}"
                    )
                }
            }
            // Duplicates are dropped, and the first occurrences keep their order.
            storedColumns = columns.distinct()
        }

    /**
     * The label of the line: [name] if it is given, otherwise a generic label
     * built up from the [operations] and the [columns].
     */
    fun getLabel(): String {
        if (name.isNotBlank()) return name
        return LabelFormatter.joinLabel(operations, columns)
    }

    /**
     * Whether both ends are depicted and the line is not hidden.
     */
    val isShown: Boolean
        get() {
            val drawing = shape.drawing
            // Both the shape and the target need a depict in the drawing, not just one end.
            return drawing.getDepictIncludingShapeFor(shape) != null
                    && drawing.getDepictIncludingShapeFor(targetEntity) != null
                    && !drawing.isRelationHidden(this)
        }

    /**
     * Moves the line onto another table, dropping the columns that the table
     * does not have.
     */
    fun attachTable(table: AbstractTable) {
        if (targetEntity !is AbstractTable) {
            throw IllegalArgumentException(
                "the line \"$name\" of the shape \"${shape.comment}\" ends in a shape, " +
                    "so it has no table end to move"
            )
        }
        // The target is switched before the columns are remapped. Each column is looked up by its
        // name or path in the new table, and one without a match is dropped. The operations are
        // kept as they are.
        targetEntity = table
        storedColumns = storedColumns.mapNotNull { column -> table.getColumnByNameOrPath(column.nameWithPath) }
    }

    override fun refresh() {
        // The line follows its target into deletion. Deleted columns are pruned from the stored
        // list for good, not only hidden on read.
        if (targetEntity.isMarkedForDeletion) markForDeletion()
        storedColumns = storedColumns.filter { !it.isMarkedForDeletion }
    }

    /**
     * Only a line that ends in a table carries columns and operations: a
     * control line carries none, so does a line that ends in a shape.
     */
    private fun checkCarries(what: String, isEmpty: Boolean) {
        // Empty values pass at once, so clearing always works whatever the target or the control
        // state.
        if (isEmpty) return
        if (targetEntity !is AbstractTable) {
            throw IllegalArgumentException(
                "the line \"$name\" of the shape \"${shape.comment}\" ends in a shape, " +
                    "so it carries no $what"
            )
        }
        if (isControl) {
            throw IllegalArgumentException(
                "the line \"$name\" of the shape \"${shape.comment}\" is a control line, " +
                    "so it carries no $what"
            )
        }
    }

    /**
     * With Out the line runs from the shape to the target; with In it runs the other way.
     */
    val startEntity: Entity
        get() = when (direction) {
            // shape -> target entity
            Direction2.Out -> shape
            // target entity -> shape
            Direction2.In -> targetEntity
        }

    val endEntity: Entity
        get() = when (direction) {
            Direction2.Out -> targetEntity
            Direction2.In -> shape
        }

    override fun getEntity(): Shape3 = shape

    override fun getLastSourceAttribute(): Attribute? = null

    override fun getLastTargetAttribute(): Attribute? = null

    override fun getCascadeText(): String = ""

    /**
     * A line has no attributes, so these lists stay empty.
     */
    private val sourceAttributes: List<Attribute> = emptyList()

    private val targetAttributes: List<Attribute> = emptyList()

    /**
     * A line has no attributes, its [columns] are kept apart.
     */
    override fun getSourceAttributes(): List<Attribute> = sourceAttributes

    /**
     * A line has no attributes, its [columns] are kept apart.
     */
    override fun getTargetAttributes(): List<Attribute> = targetAttributes

    override fun getColumnsName(): String = ""
    override fun getColumnAt(index: Int, isTarget: Boolean): Attribute? = null
    override fun getColumnCount(): Int = 0

    /**
     * @return false
     */
    override fun isAutoReference(): Boolean = false
}
