package unnamed

/** Who uses which table: the columns are shared table headers, each row a shape using them, cells carrying operation letters. */
class TableUsageGrid(val tables: List<TableHeader2>, val rows: List<UsageRow>)
