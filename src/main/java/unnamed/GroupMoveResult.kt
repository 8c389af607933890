/*
 * Carries the created groups and the groups that lost tables from moveTables to buildResult.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Group

internal class GroupMoveResult(
    val groups: List<Group>,
    val tookFrom: List<Group>,
)
