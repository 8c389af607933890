/*
 * Exposes the PermissionPlanScriptArguments serializer through a serializer() call, which returns
 * the same object every time.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.permission.PermissionPlanScriptArguments
import kotlinx.serialization.KSerializer

object PermissionPlanScriptArgumentsCompanion {
  fun serializer(): KSerializer<PermissionPlanScriptArguments> =
      PermissionPlanScriptArgumentsSerializer
}
