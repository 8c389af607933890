/*
 * Returns the SqlStatementInfoSerializer object as SqlStatementInfo's serializer.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlStatementInfo
import kotlinx.serialization.KSerializer

public object SqlStatementInfoCompanion {
  public fun serializer(): KSerializer<SqlStatementInfo> = SqlStatementInfoSerializer
}
