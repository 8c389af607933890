/*
 * The planned line changes and access issues for one process shape.
 */
package unnamed

import com.alravia.dbschema.schema.Sql

class ShapePlan(
    val shape: Shape3,
    private val sql: Sql,
    private val scope: TableScope2,
    val tables: List<AccessIssue>,
    val changes: List<ShapeChange>
)
