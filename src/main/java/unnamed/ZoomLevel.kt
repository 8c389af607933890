package unnamed

/**
 * The zoom of a diagram pane. Columns are drawn above a zoom of 0.25 and relation lines above 0.1;
 * the thresholds are exclusive.
 */
class ZoomLevel(val value: Double) {
    fun isLargeScale(): Boolean = value > 0.25

    fun isMediumScale(): Boolean = value > 0.1
}
