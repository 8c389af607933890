package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint

/**
 * The glide to a name whose point is settled later, starting wherever the pointer rests when it is settled.
 */
class DelayedGlide(
    private val device: PointerHandle,
    private val name: String,
    private val leg: Long,
    private val onArrived: (PointerHandle) -> Any?,
) : NumericSample {

    private var glide: PointGlide? = null

    fun startGlide(point: ScreenPoint, duration: Long) {
        // The gesture's total time was fixed using leg, so a longer glide would overrun
        // its slot.
        require(duration <= leg) {
            "the glide to $name takes $duration ms, past the $leg ms budgeted for it before the gesture started"
        }
        // The start is read now, not at construction, so the glide begins wherever earlier steps
        // left the pointer.
        glide = PointGlide(device, device.position, point, duration, onArrived)
    }

    override fun applyProgress(progress: Double) = checkNotNull(glide) {
        "the glide to $name ran before the phase that finds $name settled it"
    }.applyProgress(progress)

    override val timeMillis: Long
        get() = glide?.timeMillis ?: leg

    override val label: String = "the glide to $name"
}
