package unnamed

class SourceTreeClient(
   val picker: SourcesScope,
   val onSourceLoaded: (DataSource) -> Unit,
   val onSourceFailed: (DataSource) -> Unit,
   val onSourceStopped: (DataSource) -> Unit,
   val onNodeSelected: ((DataSource) -> Unit)?,
   val onRetry: () -> Unit,
) {
   /**
    * A node-select callback is allowed only when the picker is a NodeSource; otherwise
    * construction throws IllegalArgumentException.
    */
   init {
      require(onNodeSelected == null || picker is NodeSource) {
         "a Data sources tree picks a source only for the node that it serves, and this client serves no node"
      }
   }

   /** The badges shown beside a column of the tree: the chart slots that column is bound to; none unless a picker sets them. */
   var badges: (String) -> List<String> = { emptyList() }

   fun badgesOf(): (String) -> List<String> = badges
}
