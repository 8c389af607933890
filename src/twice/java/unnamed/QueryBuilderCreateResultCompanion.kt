/*
 * Exposes QueryBuilderCreateResultSerializer as the KSerializer for QueryBuilderCreateResult
 * through a serializer() call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.editor.table.QueryBuilderCreateResult
import kotlinx.serialization.KSerializer

public object QueryBuilderCreateResultCompanion {
    public fun serializer(): KSerializer<QueryBuilderCreateResult> = QueryBuilderCreateResultSerializer
}
