/*
 * Exposes the ProjectInfo serializer singleton through serializer(); the marker constructor
 * ignores its argument and builds an empty instance.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.ProjectInfo
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class ProjectInfoCompanion private constructor() {
  public constructor(marker: DefaultConstructorMarker?) : this()

  public fun serializer(): KSerializer<ProjectInfo> = ProjectInfoSerializer
}
