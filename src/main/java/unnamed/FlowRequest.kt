/*
 * Carries the routines, the table scope and the origin of one flow request.
 */
package unnamed

import com.alravia.dbschema.schema.Sql

class FlowRequest(
    val tables: List<Sql>,
    val scope: TableScope2,
    val origin: Origin
)
