/*
 * Returns the single PermissionPlanScriptSerializer object as the KSerializer for
 * PermissionPlanScript.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.permission.PermissionPlanScript
import kotlinx.serialization.KSerializer

object PermissionPlanScriptCompanion {
  fun serializer(): KSerializer<PermissionPlanScript> = PermissionPlanScriptSerializer
}
