/*
 * Defers a pointer glide until its destination is settled: startGlide builds it from wherever the
 * pointer then rests, and applyProgress forwards to it, failing if called first.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint

/**
 * The glide to a target whose point is settled later, starting wherever the pointer rests when it is settled.
 */
class SearchStep(
    private val owner: PointerHandle,
    private val target: String,
    private val durationBudget: Long,
    private val onProgress2: (PointerHandle) -> Any?,
) : ToolAction {

    private var glide: ActionStep2? = null

    fun startGlide(point: ScreenPoint, duration: Long) {
        // A glide longer than the duration budgeted beforehand is rejected with
        // IllegalArgumentException.
        require(duration <= durationBudget) {
            "the glide to $target takes $duration ms, past the $durationBudget ms budgeted for it before the gesture started"
        }
        glide = ActionStep2(owner, owner.position, point, duration, onProgress2)
    }

    override fun applyProgress(progress: Double) = checkNotNull(glide) {
        "the glide to $target ran before the phase that finds $target settled it"
    }.applyProgress(progress)

    override val timeMillis: Long
        get() = glide?.timeMillis ?: durationBudget

    override val label: String = "the glide to $target"
}
