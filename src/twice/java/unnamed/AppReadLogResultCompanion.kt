/*
 * Returns the AppReadLogResultSerializer object as the kotlinx serializer for AppReadLogResult.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppReadLogResult
import kotlinx.serialization.KSerializer

class AppReadLogResultCompanion private constructor(){
  fun serializer():KSerializer<AppReadLogResult> = AppReadLogResultSerializer
}
