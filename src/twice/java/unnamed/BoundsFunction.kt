package unnamed

import javafx.scene.Node
import javafx.scene.Scene

/**
 * Adapts boundsAcrossPulses to a plain function type taking node, scene and a timeout in
 * milliseconds.
 */
internal object BoundsFunction : (Node, Scene, Int) -> List<*> {
  /**
   * [node]'s bounds in [scene], read across layout pulses.
   */
  private fun boundsOf(node: Node, scene: Scene, timeoutMs: Int): List<*> =
    boundsAcrossPulses(node, scene, timeoutMs)
    override fun invoke(p1: Node, p2: Scene, p3: Int): List<*> {
        return boundsOf(p1, p2, p3)
    }
}
