package unnamed

import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema

/**
 * What was read of a database for an import or a compare: the model it was read into, the units
 * chosen in it, the failures met while reading, and the schemas read from the catalog rather than
 * from their DDL.
 */
class DatabaseSnapshot(
    val project: Project,
    val selection: TreeSelection,
    val issues: List<FailureReport>,
    val skippedSchemas: List<Schema>,
)
