package unnamed

/**
 * One row of the table-usage grid: a shape and the kinds it uses on each table. Tables are columns,
 * so [cells] runs parallel to the grid's shared [TableUsageGrid.tables] - an empty cell means the
 * shape has no operation on that table.
 */
class UsageRow(private val shape: Shape3, val label: String, val cells: List<String>)
