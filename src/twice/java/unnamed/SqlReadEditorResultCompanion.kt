/*
 * Gives out the single SqlReadEditorResultSerializer object through serializer(); the marker
 * constructor only forwards to the private no-argument one.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlReadEditorResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class SqlReadEditorResultCompanion private constructor() {
  public fun serializer(): KSerializer<SqlReadEditorResult> =
      SqlReadEditorResultSerializer

  public constructor(marker: DefaultConstructorMarker?) : this()
}
