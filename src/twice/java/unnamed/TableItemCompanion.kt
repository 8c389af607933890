/*
 * Hands out TableItemSerializer as the serializer for DiagramItem.TableItem.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.item.DiagramItem
import kotlinx.serialization.KSerializer

public object TableItemCompanion {
    public fun serializer(): KSerializer<DiagramItem.TableItem> = TableItemSerializer
}
