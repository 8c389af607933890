package unnamed

/** A load waiting in a [LoadScheduler]: the table to show it, the browsed context and how far to reload. */
class LoadRequest(val table: AttributeTable, val context: BrowseContext, val scope: TableScope)
