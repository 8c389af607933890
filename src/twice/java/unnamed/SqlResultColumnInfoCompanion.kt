/*
 * Returns the shared SqlResultColumnInfoSerializer object as the serializer for
 * SqlResultColumnInfo.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlResultColumnInfo
import kotlinx.serialization.KSerializer

object SqlResultColumnInfoCompanion {
    fun serializer(): KSerializer<SqlResultColumnInfo> {
        return SqlResultColumnInfoSerializer
    }
}
