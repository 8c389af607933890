/*
 * Exposes DiagramRectSerializer's counterpart, DiagramPointSerializer, as the serializer()
 * function on DiagramPoint's companion.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramPoint
import kotlinx.serialization.KSerializer

fun DiagramPoint.Companion.serializer(): KSerializer<DiagramPoint> = DiagramPointSerializer
