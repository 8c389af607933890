package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.Drawing
import java.util.EnumSet

/**
 * Collapses the CRUD links of a flowchart into a shape-by-table matrix: one row per shape, one
 * column per table, each entry the union of the operations that shape performs on the table -
 * "CRU" reads as Create, Read and Update.
 */
object TableUsageBuilder {

    val digitsRegex = Regex("""\d+""")

    /**
     * Shape rows ordered by the first number in the title ("3.1." before "7.", "Step1." before "Step2."),
     * titles without a number last.
     */
    @Suppress("UNCHECKED_CAST")
    private val shapeComparator: Comparator<Shape3> = ChainedComparator2(
        NaturalNameComparator(nullsLast(naturalOrder())), // by the number in the title
        nullsLast(naturalOrder<String>())
    ) as Comparator<Shape3>

    /** Orders the table columns of the grid, comparing names ignoring case. */
    @Suppress("UNCHECKED_CAST")
    private val tableComparator: Comparator<AbstractTable> =
        TableFullNameComparator(
            TableNameFallbackComparator(
                TableNameComparator(String.CASE_INSENSITIVE_ORDER)
            )
        ) as Comparator<AbstractTable>

    /**
     * Builds the grid from the flowchart [drawing], or null when no process shape has a shown link with operations
     * to a table. Rows are sorted with [shapeComparator], columns with [tableComparator].
     */
    fun buildGrid(drawing: Drawing): TableUsageGrid? {
        // Insertion-ordered maps keep the first-seen order of tables per shape; the final row and
        // column order still comes from the comparators below.
        val perShape = LinkedHashMap<Shape3, LinkedHashMap<AbstractTable, EnumSet<CrudOperation2>>>()
        for (shape in drawing.getShapes()) {
            if (shape.getType() != FlowchartNodeType.Process) continue // only process shapes are considered
            for (link in shape.getLinks()) {
                // Links whose target is not a table are skipped before the operations are looked
                // at.
                val table = link.getTargetEntity() as? AbstractTable ?: continue
                if (link.operations.isEmpty() || !link.isShown) continue
                // Several links from one shape to the same table merge into a single set, so "C"
                // and "RU" on two links give "CRU".
                perShape.getOrPut(shape) { LinkedHashMap() }
                    .getOrPut(table) { EnumSet.noneOf(CrudOperation2::class.java) }
                    .addAll(link.operations)
            }
        }
        // No qualifying link anywhere means no grid at all rather than an empty one.
        if (perShape.isEmpty()) return null
        // Columns are the union of every table any row uses, so each row's cells line up with the
        // same header list.
        val tables = perShape.values.flatMap { it.keys }.distinct().sortedWith(tableComparator)
        val tableHeaders = tables.map {
            TableHeader2(it, if (drawing.isShowSchemaName) it.nameWithSchemaName else it.name)
        }
        val rows = perShape.keys.sortedWith(shapeComparator).map { shape ->
            val map = perShape.getValue(shape)
            // Title and first tag are joined by a space, with a missing one dropped: title "Load"
            // and tag "nightly" give "Load nightly".
            val label = listOf(shape.getTitle(), shape.commentTags.values.firstOrNull()).filterNotNull().joinToString(" ")
            val cells: MutableList<String> = ArrayList()
            // A table this shape never touches gets an empty cell, keeping cells parallel to the
            // headers.
            for (t in tables) cells.add(joinKinds(map[t]))
            UsageRow(shape, label, cells)
        }
        return TableUsageGrid(tableHeaders, rows)
    }

    /** The operations' letters as one cell, e.g. "CRU"; empty when there are none. */
    private fun joinKinds(kinds: Set<CrudOperation2>?): String {
        return (kinds ?: emptySet()).joinToString("") { kindLabel(it) }
    }

    private fun kindLabel(kind: CrudOperation2): CharSequence {
        return kind.firstLetter.toString()
    }
}
