/*
 * Returns the shared serializer object for ColumnUpdateResult.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnUpdateResult
import kotlinx.serialization.KSerializer

object ColumnUpdateResultCompanion {
    fun serializer(): KSerializer<ColumnUpdateResult> = ColumnUpdateResultSerializer
}
