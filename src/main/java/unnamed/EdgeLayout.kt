/*
 * Lays out fixed x positions for a LEFT or RIGHT edge relative to anchor, plus a run of count
 * slots, each step long, that start at labelStart and span width. getSlotY maps a slot index to
 * its start, and indexAt maps a coordinate back to the index. LEFT numbers slots from labelStart
 * onward, while RIGHT numbers them from the far end.
 */
package unnamed

class EdgeLayout(
    private val side: Side3,
    private val anchor: Double,
    private val width: Double,
    private val step: Double,
) {

    val startX: Double
    val endX: Double
    val midX: Double
    private val labelStart: Double
    val count: Int

    init {
        this.startX = when (this.side) {
            Side3.LEFT -> this.anchor - 0.2
            Side3.RIGHT -> 0.2
        }
        this.endX = when (this.side) {
            Side3.LEFT -> this.anchor - 3.0 - 0.2
            Side3.RIGHT -> 0.2
        }
        this.midX = when (this.side) {
            Side3.LEFT -> this.anchor - 2.0
            Side3.RIGHT -> 2.0
        }
        this.labelStart = when (this.side) {
            Side3.LEFT -> this.endX - this.width
            Side3.RIGHT -> this.endX + 3.0
        }
        // count is floor(width / step), or 0 when step is not positive. For example, width 10 and
        // step 3 give 3 slots.
        this.count = if (this.step <= 0.0) 0 else Math.floor(this.width / this.step).toInt().coerceAtLeast(0)
    }

    fun getLabelX(labelWidth: Double): Double = when (this.side) {
        Side3.LEFT -> 4.0
        Side3.RIGHT -> this.anchor - 4 - labelWidth
    }

    fun getSlotY(i: Int): Double = when (this.side) {
        Side3.LEFT -> this.labelStart + i * this.step
        Side3.RIGHT -> this.labelStart + this.width - (i + 1) * this.step
    }

    fun indexAt(coordinate: Double): Int? {
        if (this.count == 0 || coordinate < this.labelStart || coordinate >= this.labelStart + this.width) return null
        // For example, with labelStart 0, step 3, width 10 and count 3, coordinate 7 gives slot 2.
        // Coordinate 9.5 also gives 2, because the leftover span is clamped onto the last slot.
        // RIGHT then returns 3 - 1 - 2 = 0.
        val slot = Math.floor((coordinate - this.labelStart) / this.step).toInt().coerceIn(0, this.count - 1)
        return when (this.side) {
            Side3.LEFT -> slot
            Side3.RIGHT -> this.count - 1 - slot
        }
    }

    companion object
}
