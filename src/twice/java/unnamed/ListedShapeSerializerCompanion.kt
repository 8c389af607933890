/*
 * Makes ListedShapeSerializer the serializer() of ListedShape's companion.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.ListedShape
import kotlinx.serialization.KSerializer

internal fun ListedShape.Companion.serializer(): KSerializer<ListedShape> = ListedShapeSerializer
