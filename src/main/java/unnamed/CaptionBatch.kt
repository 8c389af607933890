package unnamed

/**
 * Accumulates the captions of keys held simultaneously and shows them joined by three spaces. The batch
 * is live while any key is held ([count] > 0) and stays [HOLD_MILLIS] after the last release before
 * fading out over [FADE_MILLIS].
 */
internal class CaptionBatch(private val id: Long, val texts: MutableList<String>) {
    var count = 0
    var expiresAt: Long? = null

    /**
     * With no release time the batch never expires. For example, released at 1000 it expires at
     * 2700.
     */
    fun isExpired(l: Long) = expiresAt?.let { l >= it + HOLD_MILLIS + FADE_MILLIS } ?: false

    fun toItem(l: Long): Progress {
        // Opacity stays 1.0 during the hold, then falls linearly; released at 1000, time 2600
        // gives 1.0 - 100/200 = 0.5.
        val d = expiresAt?.let { t -> 1.0 - ratio(l - t - HOLD_MILLIS, FADE_MILLIS) } ?: 1.0
        return TextHighlight(id, d, texts.joinToString("   "))
    }

    companion object {
        private const val FADE_MILLIS = 200L
        private const val HOLD_MILLIS = 1500L
    }
}
