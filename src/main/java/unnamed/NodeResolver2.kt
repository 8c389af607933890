package unnamed

class NodeResolver2(val context: Segment, private val scope: DataSource, private val bindings: Map<DataSource, Any?>) {
   /**
    * Finds the nearest enclosing source that a dotted name's prefix names, or else the nearest one
    * whose bound rows hold a column of that name.
    */
   fun findNode(name: String): DataSource? {
      // Starts at the parent, so scope itself is never a match; the list runs nearest first up to
      // the root.
      val ancestors = generateSequence<DataSource>(scope.parentSource) { node -> parentOf(node) }
         .toList()
      // For a dotted name only the part before the first dot is matched, and case is ignored.
      if (name.contains('.')) {
         val prefix = name.substringBefore('.')
         return ancestors.firstOrNull { node -> node.displayName.equals(prefix, ignoreCase = true) }
      }
      return ancestors.firstOrNull { node ->
         val table = bindings[node]
         // A node whose binding is missing or not a RowSetResult never matches.
         val tableOrNull = table as? RowSetResult
         val columnOrNull = tableOrNull?.rows?.findColumn(name)
         columnOrNull != null
      }
   }

   private fun parentOf(node: DataSource): DataSource? {
      return node.parentSource
   }
}
