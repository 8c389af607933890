/*
 * Supplies the default NodeProperty set that queries report and the kotlinx.serialization
 * serializer for NodeProperty.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.NodeProperty
import kotlinx.serialization.KSerializer

object NodePropertyCompanion {

    fun defaultProperties(): Set<NodeProperty> = NodeProperty.valueProperties

    @Suppress("UNCHECKED_CAST")
    fun serializer(): KSerializer<NodeProperty> = NodeProperty.serializer()
}
