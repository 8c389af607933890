/*
 * Turns a window into its scene-graph result via tool.readWindowTree; null results pass through
 * unchanged.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import javafx.stage.Window

internal class SceneTreeFunction(
  private val tool: UiGetSceneGraphTool,
) : (Window) -> UiGetSceneGraphResult? {
  override fun invoke(window: Window): UiGetSceneGraphResult? =
    tool.readWindowTree(window)
}
