package unnamed

/** Orders table properties by their key, so the options text of a table comes out the same each time. */
class TableColumnComparator : Comparator<TableProperty> {
    override fun compare(a: TableProperty, b: TableProperty): Int = a.propertyKey.compareTo(b.propertyKey)
}
