/*
 * Returns the AppOpenProjectResultSerializer object as the kotlinx serializer for
 * AppOpenProjectResult.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppOpenProjectResult
import kotlinx.serialization.KSerializer

class AppOpenProjectResultCompanion private constructor(){
  fun serializer():KSerializer<AppOpenProjectResult> = AppOpenProjectResultSerializer
}
