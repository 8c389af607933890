/*
 * Gives out the single SqlEditorSelectionSerializer object through serializer(); the marker
 * constructor only forwards to the private no-argument one.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlEditorSelection
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class SqlEditorSelectionCompanion private constructor() {
  public fun serializer(): KSerializer<SqlEditorSelection> =
      SqlEditorSelectionSerializer

  public constructor(marker: DefaultConstructorMarker?) : this()
}
