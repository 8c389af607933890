package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint

import java.util.Locale

/**
 * Eased movement from [from2] to [to2] over [durationMs], reported to [onProgress3] at each step.
 */
class ActionStep2(
    private val owner: PointerHandle,
    private val from2: ScreenPoint,
    val to2: ScreenPoint,
    private val durationMs: Long,
    private val onProgress3: (PointerHandle) -> Any?,
) : ToolAction {

    override val timeMillis: Long
        get() = durationMs

    override val label: String = "the glide to ${formatPoint(to2)}"

    override fun applyProgress(progress: Double) {
        // Progress runs from 0 to 1; the eased value k scales the distance travelled.
        val k = Easing.ease(progress)
        owner.position =
            if (k >= 1.0) {
                to2
            } else {
                ScreenPoint(from2.x + (to2.x - from2.x) * k, from2.y + (to2.y - from2.y) * k)
            }
        onProgress3(owner)
    }

    private fun formatPoint(point: ScreenPoint) = "(${formatNumber(point.x)}, ${formatNumber(point.y)})"

    private fun formatNumber(d: Double): String {
        // Whole numbers print without decimals, others with one: 12.0 gives "12", 12.25 gives
        // "12.3", both with a dot whatever the locale.
        return if (d == Math.rint(d)) {
            d.toLong().toString()
        } else {
            String.format(Locale.ROOT, "%.1f", d)
        }
    }
}
