/*
 * Exposes the single TableCreateResult serializer object through one function so callers reach it.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableCreateResult
import kotlinx.serialization.KSerializer

object TableCreateResultCompanion {
    fun serializer(): KSerializer<TableCreateResult> {
        return TableCreateResultSerializer
    }
}
