package unnamed

/** Leaf row: one issue, shown by its unit plus the message that names the concrete issue. */

class CheckItemRef(
   val item: CheckIssue
) : CheckTreeItem() {

   override val label: String
      get() = TableUnits.displayName(item.unit)

   override val icon: NodeFactory
      get() = item.unit.icon

   /**
    * Empty for leaf rows; the issue text goes in the detail instead.
    */
   override val subtitle: String
      get() = ""

   override val detail: String
      get() = item.message
}
