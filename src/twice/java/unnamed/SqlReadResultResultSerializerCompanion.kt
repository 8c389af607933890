/*
 * Exposes the SqlReadResultResult serializer object as a KSerializer through a serializer() call.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlReadResultResult
import kotlinx.serialization.KSerializer

public object SqlReadResultResultSerializerCompanion {
  public fun serializer(): KSerializer<SqlReadResultResult> = SqlReadResultResultSerializer
}
