package unnamed

/** How a dashboard grid sizes its tracks: by their own sizes, or by wrapping tiles of one size. */
sealed class GridSize

/** The grid keeps the sizes of its tracks. Single instance; compare by identity. */
data object NoneOption : GridSize()

/**
 * The grid wraps its tiles in list order into as many columns of [aspectWidth] as fit the width, at most [cols], each
 * row [aspectHeight] high.
 */
class AutoGrid(val cols: Int, val aspectWidth: Double, val aspectHeight: Double) : GridSize() {
    /** The width of one column. */
    val columnWidth: Double
        get() = aspectWidth

    /** The height of one row. */
    val rowHeight: Double
        get() = aspectHeight

    /** The columns that fit [width] with [gap] between them: at least one, at most [cols]. */
    fun columnCountFor(width: Double, gap: Double): Int =
        ((width + gap) / (aspectWidth + gap)).toInt().coerceIn(1, maxOf(1, cols))
}
