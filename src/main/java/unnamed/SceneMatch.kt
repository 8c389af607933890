package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.SceneNode
import javafx.scene.Node

/**
 * Result of scene tree conversion.
 *
 * @property key The key of this node.
 * @property node The original JavaFX [Node], or null.
 * @property sceneNode The converted [SceneNode].
 * @property children The converted child nodes.
 */
class SceneMatch(
    val key: Any,
    val node: Node?,
    val sceneNode: SceneNode,
    val children: List<SceneMatch>
)
