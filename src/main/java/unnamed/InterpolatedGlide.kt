/*
 * Eases linear progress through the supplied function and reports the matching point on the
 * straight segment between the two endpoints.
 */
package unnamed

/**
 * A glide from [from] to [to], eased by [easing].
 */
class InterpolatedGlide(
    private val description: String,
    private val duration: Long,
    private val from: DoublePoint2,
    private val to: DoublePoint2,
    private val easing: (Double) -> Number,
    private val onProgress: (DoublePoint2) -> Any?,
) : NumericSample {

    override val label: String
        get() = description

    override val timeMillis: Long
        get() = duration

    override fun applyProgress(progress: Double) {
        // Completion sends the exact end point, whatever easing returns.
        if (progress >= 1.0) {
            onProgress(to)
            return
        }

        val eased = easing(progress).toDouble()
        // An eased 0.5 from (0,0) to (10,20) gives (5,10).
        onProgress(
            DoublePoint2(
                x = from.x + (to.x - from.x) * eased,
                y = from.y + (to.y - from.y) * eased,
            )
        )
    }
}
