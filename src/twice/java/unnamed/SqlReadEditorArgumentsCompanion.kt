/*
 * Gives out the single SqlReadEditorArgumentsSerializer object through serializer(); the marker
 * constructor only forwards to the private no-argument one.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlReadEditorArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class SqlReadEditorArgumentsCompanion private constructor() {
  public fun serializer(): KSerializer<SqlReadEditorArguments> =
      SqlReadEditorArgumentsSerializer

  public constructor(marker: DefaultConstructorMarker?) : this()
}
