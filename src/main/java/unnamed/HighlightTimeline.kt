/*
 * Sets the opacity factor of one highlight over time. render takes the smaller of a fade in ramp
 * and an optional fade out ramp and passes it with the effect id to createEffect; isFadedOut
 * reports when the fade out has finished.
 */
package unnamed

import kotlin.math.min

// 150 is the length of both the fade in and the fade out
internal class HighlightTimeline(
    private val effectId: Long,
    private val startTime: Long,
    public val trigger: CallWait,
    private val createEffect: (Long, Double) -> Progress,
) {
    /**
     * With a TimedCallWait, the fade out starts timeout after the fade in ends; UntilNextCall
     * leaves it null, so the highlight stays until something assigns this public var.
     */
    public var fadeOutStart: Long? = when (val dismissal = trigger) {
        is UntilNextCall -> null
        is TimedCallWait -> fadeInEnd + dismissal.timeout
    }

    public val fadeInEnd: Long get() = startTime + 150L

    public fun isFadedOut(now: Long): Boolean {
        val fadeOutStart = fadeOutStart ?: return false
        return now >= fadeOutStart + 150L
    }

    public fun render(now: Long): Progress {
        val fadeIn = ratio(now - startTime, 150L)
        // Taking min means a fade out that starts before the fade in finishes never raises
        // opacity.
        val fadeOut = if (fadeOutStart == null) 1.0 else 1.0 - ratio(now - fadeOutStart!!, 150L)
        return createEffect(effectId, min(fadeIn, fadeOut))
    }
}
