/*
 * Returns the one shared TablePrimaryKeySerializer object for every serializer() call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.TablePrimaryKey
import kotlinx.serialization.KSerializer

object TablePrimaryKeyCompanion {
    fun serializer(): KSerializer<TablePrimaryKey> {
        return TablePrimaryKeySerializer
    }
}
