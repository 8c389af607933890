/*
 * Gives access to the DiagramLinkShapeArguments serializer singleton; both constructors build the
 * same empty instance, and the marker argument is ignored.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramLinkShapeArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class DiagramLinkShapeArgumentsCompanion private constructor() {
  public constructor(marker: DefaultConstructorMarker?) : this()

  public fun serializer(): KSerializer<DiagramLinkShapeArguments> = DiagramLinkShapeArgumentsSerializer
}
