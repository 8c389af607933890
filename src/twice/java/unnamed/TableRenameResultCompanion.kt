/*
 * Exposes serializer(), which returns the TableRenameResultSerializer object for
 * TableRenameResult.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableRenameResult
import kotlinx.serialization.KSerializer

object TableRenameResultCompanion {
    fun serializer(): KSerializer<TableRenameResult> = TableRenameResultSerializer
}
