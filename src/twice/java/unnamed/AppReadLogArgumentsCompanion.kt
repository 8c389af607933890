/*
 * Returns the AppReadLogArgumentsSerializer object as the kotlinx serializer for
 * AppReadLogArguments.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppReadLogArguments
import kotlinx.serialization.KSerializer

class AppReadLogArgumentsCompanion private constructor(){
  fun serializer():KSerializer<AppReadLogArguments> = AppReadLogArgumentsSerializer
}
