/*
 * Supplies SqlReadResultArgumentsSerializer as the serializer for SqlReadResultArguments.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlReadResultArguments
import kotlinx.serialization.KSerializer

class SqlReadResultArgumentsCompanion {
    fun serializer(): KSerializer<SqlReadResultArguments> = SqlReadResultArgumentsSerializer
}
