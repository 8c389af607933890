/*
 * Exposes DiagramRectSerializer as the serializer() function on DiagramRect's companion.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import kotlinx.serialization.KSerializer

fun DiagramRect.Companion.serializer(): KSerializer<DiagramRect> = DiagramRectSerializer
