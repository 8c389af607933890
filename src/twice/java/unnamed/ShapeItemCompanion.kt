/*
 * Hands out ShapeItemSerializer as the serializer for DiagramItem.ShapeItem.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.item.DiagramItem
import kotlinx.serialization.KSerializer

public object ShapeItemCompanion {
    public fun serializer(): KSerializer<DiagramItem.ShapeItem> = ShapeItemSerializer
}
