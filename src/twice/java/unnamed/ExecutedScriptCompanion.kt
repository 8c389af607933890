/*
 * Returns the one ExecutedScriptSerializer object as the KSerializer for ExecutedScript.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.write.ExecutedScript
import kotlinx.serialization.KSerializer

object ExecutedScriptCompanion {
    fun serializer(): KSerializer<ExecutedScript> {
        return ExecutedScriptSerializer
    }
}
