/*
 * Returns the one shared TableListEntrySerializer object for every serializer() call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.TableListEntry
import kotlinx.serialization.KSerializer

object TableListEntryCompanion {
    fun serializer(): KSerializer<TableListEntry> {
        return TableListEntrySerializer
    }
}
