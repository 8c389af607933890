/*
 * Holds the filters and reporting options for one scene search; every null filter is skipped, and
 * properties defaults to NodeProperty.valueProperties.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.find.SceneRole
import com.alravia.dbschema.ai.mcp.puppet.screen.scene.NodeProperty
import javafx.scene.Node

data class Query(
    val root: Node? = null,
    val text: String? = null,
    val regex: Regex? = null,
    val id: Regex? = null,
    val role: SceneRole? = null,
    val styleClass: String? = null,
    val visibleOnly: Boolean = false,
    val properties: Set<NodeProperty> = NodePropertyCompanion.defaultProperties()
)
