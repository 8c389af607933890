package unnamed

import com.alravia.dbschema.schema.Schema

/** A named map of issue groups, one per schema, with the issues of all groups flattened into one list. */
class CheckGroup(
   val name: String,
   val groups: Map<Schema, List<CheckIssue>>
) {

   /**
    * Computed once at construction; empty groups add nothing, and order follows the map's
    * iteration.
    */
   val items: List<CheckIssue> = this.groups.values.flatten()
}
