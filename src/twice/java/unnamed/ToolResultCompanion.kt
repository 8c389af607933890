/*
 * Returns QueryBuilderCreateArgumentsSerializer as the KSerializer for
 * QueryBuilderCreateArguments, visible only inside its module.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.table.QueryBuilderCreateArguments
import kotlinx.serialization.KSerializer

internal object ToolResultCompanion {
    fun serializer(): KSerializer<QueryBuilderCreateArguments> = QueryBuilderCreateArgumentsSerializer
}
