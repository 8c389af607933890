/*
 * Exposes serializer(), which returns the TableRenameArgumentsSerializer object for
 * TableRenameArguments.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableRenameArguments
import kotlinx.serialization.KSerializer

object TableRenameArgumentsCompanion {
    fun serializer(): KSerializer<TableRenameArguments> = TableRenameArgumentsSerializer
}
