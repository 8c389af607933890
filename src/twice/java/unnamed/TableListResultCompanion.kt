/*
 * Returns the one shared TableListResultSerializer object for every serializer() call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.TableListResult
import kotlinx.serialization.KSerializer

object TableListResultCompanion {
    fun serializer(): KSerializer<TableListResult> {
        return TableListResultSerializer
    }
}
