/*
 * Function form of afterNextLayoutPulse: invoking it schedules the runnable after the scene's next
 * layout pulse.
 */
package unnamed

import javafx.scene.Scene

internal object LayoutPulseFunction : (Scene, Runnable) -> Unit {
  /**
   * Runs [doWhenLaidOut] after [scene]'s next layout pulse.
   */
  private fun runAfterLayout(scene: Scene, doWhenLaidOut: Runnable) =
    afterNextLayoutPulse(scene, doWhenLaidOut)
    override fun invoke(p1: Scene, p2: Runnable) {
        return runAfterLayout(p1, p2)
    }
}
