/*
 * Moves a pointer toward a screen point, interpolating along the straight segment with progress
 * passed through Easing.ease, and hands the pointer to the callback after each move.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint

import java.util.Locale

/**
 * Eased movement from [from] to [to] over [durationMillis], reported to [onArrived] at each step.
 */
class PointGlide(
    private val device: PointerHandle,
    private val from: ScreenPoint,
    val to: ScreenPoint,
    private val durationMillis: Long,
    private val onArrived: (PointerHandle) -> Any?,
) : NumericSample {

    override val timeMillis: Long
        get() = durationMillis

    override val label: String = "the glide to ${formatPoint(to)}"

    override fun applyProgress(progress: Double) {
        val k = Easing.ease(progress)
        device.move(
            if (k >= 1.0) {
                to
            } else {
                ScreenPoint(from.x + (to.x - from.x) * k, from.y + (to.y - from.y) * k)
            }
        )
        onArrived(device)
    }

    private fun formatPoint(point: ScreenPoint) = "(${formatNumber(point.x)}, ${formatNumber(point.y)})"

    private fun formatNumber(d: Double): String {
        // 12.0 prints as 12 and 12.34 as 12.3, with Locale.ROOT keeping the dot as the separator.
        return if (d == Math.rint(d)) {
            d.toLong().toString()
        } else {
            String.format(Locale.ROOT, "%.1f", d)
        }
    }
}
