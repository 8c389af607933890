package unnamed

/** A table of a visual query, as the target of a column alias and of joins. */
typealias AliasTarget = DiagramTable2

/** The child and the parent column of a join condition. */
typealias ColumnPair3 = ColumnPair
