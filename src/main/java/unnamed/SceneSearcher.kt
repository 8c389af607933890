/*
 * Walks a node subtree into scene entries, using a fresh menu path resolver for each search, and
 * passes that resolver back with the results. Controls collected as unaddressed during the walk
 * are reported through onFound.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.SceneNode
import javafx.scene.Node
import javafx.stage.Window

class SceneSearcher(
    private val resolverFactory: NodeAddressResolver,
    val host: WindowService,
    private val onFound: (List<UnaddressedControl>) -> Unit
) {
    fun findNodes(node: Node, window: Window, options: WalkOptions): List<SceneNode> {
        // Same walk as search, but the resolver is dropped and only the SceneNodes are kept.
        return search(node, window, options).items.map { it.sceneNode }
    }

    fun search(node: Node, window: Window, options: WalkOptions): ItemsResult {
        val resolver = resolverFactory.menuPathResolver()
        val stack : SceneTreeCollector = SceneTreeCollector(this, window, options, resolver)
        val list = stack.collectEntries(node, options.depth)
        // The callback is skipped when nothing was collected and otherwise receives a copy of the
        // list.
        if (stack.entries.isNotEmpty()) onFound(stack.entries.toList())
        return ItemsResult(list, resolver)
    }
}
