package unnamed

import kotlin.math.max

/**
 * Grid of column and row tracks separated by [gap]. Fixed tracks keep their
 * size; relative tracks share the remaining space by weight.
 */
class DashboardGrid(
    val columns: MutableList<TrackSize>,
    val rows: MutableList<TrackSize>,
    val gap: Double,
    var resizePolicy: GridSize = NoneOption
) {

    /** Builds the default editing grid with weighted columns and fixed rows. */
    companion object {
        /** Builds a dashboard grid with 24 weighted columns and [rows] fixed rows. */
        fun create(rows: Int): DashboardGrid {
            require(rows >= 1) { "a dashboard grid needs at least one row, asked for $rows" }

            // Each column has weight 1.0 with a minimum of 8.0, and each row is fixed at 30.0.
            val columns = MutableList(24) { TrackSize(RelativeSize(1.0), 8.0) }
            val rowTracks = MutableList(rows) { TrackSize(FixedSize2(30.0), 30.0) }

            return DashboardGrid(columns, rowTracks, gap = 10.0)
        }

        /** A grid of [count] columns and [count] rows that share the space equally, 8 apart as a pane's grid. */
        fun uniform(count: Int): DashboardGrid =
            DashboardGrid(MutableList(count) { TrackSize(RelativeSize(1.0)) }, MutableList(count) { TrackSize(RelativeSize(1.0)) }, 8.0)
    }

    init {
        require(columns.isNotEmpty()) { "a grid needs at least one column" }
        require(rows.isNotEmpty()) { "a grid needs at least one row" }
    }

    val totalWidth: Double
        get() = when (val policy = resizePolicy) {
            is AutoGrid -> policy.columnWidth

            else -> totalSize(columns)
        }

    val totalHeight: Double
        get() = totalSize(rows)

    /** Resolves viewport dimensions into track sizes and offsets. */
    fun distribute(width: Double, height: Double): GridLayout {
        val columnSizes = distributeTracks(columns, width)

        // Column and row axes are distributed independently.
        val rowSizes = distributeTracks(rows, height)

        return GridLayout(
            xStarts = computeOffsets(columnSizes),
            xSizes = columnSizes,
            yStarts = computeOffsets(rowSizes),
            ySizes = rowSizes
        )
    }

    /**
     * Moves one column boundary. A drag changes the size of the two adjacent
     * tracks but never changes the total grid size.
     */
    fun resizeColumn(index: Int, delta: Double, layout: GridLayout) {
        moveBoundary(columns, layout.xSizes, index, delta)
    }

    /** Moves one row boundary with the same local two-track model as columns. */
    fun resizeRow(index: Int, delta: Double, layout: GridLayout) {
        moveBoundary(rows, layout.ySizes, index, delta)
    }

    fun columnSummary(): TrackSize = summarizeTracks(columns)

    fun rowSummary(): TrackSize = summarizeTracks(rows)

    /** Fixed tracks keep their measured size; flexible tracks share what remains. */
    fun distributeTracks(tracks: List<TrackSize>, total: Double): DoubleArray {
        val sizes = DoubleArray(tracks.size)
        // With n tracks there are n - 1 gaps, so 24 columns with gap 10.0 reserve 230.0 before
        // sizing.
        val gaps = gap * (tracks.size - 1)
        var freeSpace = total - gaps
        val flexible = mutableListOf<Int>()

        tracks.forEachIndexed { index, track ->
            when (val unit = track.unit) {
                is FixedSize2 -> {
                    sizes[index] = unit.value
                    freeSpace -= unit.value
                }
                else -> flexible += index
            }
        }

        // When fixed tracks and gaps exceed the total, flexible tracks share zero space instead of
        // a negative amount.
        val available = max(0.0, freeSpace)

        val remainingTracks = flexible
        var remainingSpace = available

        while (remainingTracks.isNotEmpty()) {
            val remainingWeight = remainingTracks.sumOf { (tracks[it].unit as RelativeSize).value }
            // With no positive weight left, the remaining tracks fall back to their minimum size.
            if (remainingWeight <= 0.0) {
                remainingTracks.forEach { sizes[it] = tracks[it].value }
                break
            }

            // Tracks whose weighted share falls below their minimum are frozen
            // at the minimum, and the rest share the space that is left.
            val capped = remainingTracks.filterTo(mutableListOf()) {
                // For example, with 100.0 free and weights 1 and 9, the weight-1 share is 10.0; a
                // minimum of 20.0 caps it and leaves 80.0 for the other track.
                remainingSpace * (tracks[it].unit as RelativeSize).value / remainingWeight < tracks[it].value
            }
            if (capped.isEmpty()) {
                remainingTracks.forEach {
                    sizes[it] = remainingSpace * (tracks[it].unit as RelativeSize).value / remainingWeight
                }
                break
            }

            capped.forEach {
                sizes[it] = tracks[it].value
                remainingSpace -= tracks[it].value
            }
            // Capping can use more space than remains, so the shared space is floored at zero for
            // the next pass.
            remainingSpace = max(0.0, remainingSpace)
            remainingTracks.removeAll(capped)
        }

        return sizes
    }

    /** Converts resolved track sizes into zero-based start offsets. */
    fun computeOffsets(sizes: DoubleArray): DoubleArray {
        val offsets = DoubleArray(sizes.size)
        var current = 0.0
        sizes.indices.forEach { l ->
            offsets[l] = current
            // Each offset skips the previous track plus one gap, so sizes 10 and 20 with gap 5
            // give offsets 0 and 15.
            current += sizes[l] + gap
        }
        return offsets
    }

    /**
     * Moves the boundary after track [index] by [delta], clamped so that
     * neither adjacent track drops below its minimum size.
     */
    private fun moveBoundary(tracks: List<TrackSize>, sizes: DoubleArray, index: Int, delta: Double) {
        require(index in 0..tracks.size - 2) { "track boundary $index is outside 0..${tracks.size - 2}" }

        val before = tracks[index]
        val after = tracks[index + 1]
        val beforeSize = sizes[index]
        val afterSize = sizes[index + 1]
        // The bounds keep both neighbours at or above their minimum, for example sizes 50 and 30
        // with minimums 20 and 10 allow a delta from -30 to 20.
        val clamped = delta.coerceIn(-max(0.0, beforeSize - before.value), max(0.0, afterSize - after.value))
        val beforeNext = beforeSize + clamped
        val afterNext = afterSize - clamped
        val beforeWeight = before.unit as? RelativeSize
        val afterWeight = after.unit as? RelativeSize

        if (beforeWeight != null && afterWeight != null) {
            val pairSum = beforeNext + afterNext
            // A collapsed pair has no ratio to split its weight by, so the units stay unchanged.
            if (pairSum <= 0.0) return
            val pairWeight = beforeWeight.value + afterWeight.value
            // The pair's combined weight is kept and split in proportion to the new sizes, so the
            // other tracks keep their shares.
            before.unit = RelativeSize(pairWeight * beforeNext / pairSum)
            after.unit = RelativeSize(pairWeight * afterNext / pairSum)
        } else {
            // In a mixed pair only fixed tracks take the new size, and a relative neighbour keeps
            // its weight.
            if (beforeWeight == null) before.unit = FixedSize2(beforeNext)
            if (afterWeight == null) after.unit = FixedSize2(afterNext)
        }
    }

    /**
     * Summarizes an axis as one track: the average fixed size when every track
     * is fixed, otherwise the average relative weight.
     */
    private fun summarizeTracks(tracks: List<TrackSize>): TrackSize {
        val fixed = tracks.mapNotNull { it.unit as? FixedSize2 }
        val sameUnit = fixed.size == tracks.size || fixed.isEmpty()
        // A mix of fixed and relative tracks falls through to the average weight.
        if (sameUnit && fixed.isNotEmpty()) {
            return TrackSize(FixedSize2(fixed.sumOf { it.value } / fixed.size), tracks.first().value)
        }

        val weights = tracks.mapNotNull { (it.unit as? RelativeSize)?.value }
        val weight = if (weights.isEmpty()) 1.0 else weights.sum() / weights.size
        return TrackSize(RelativeSize(weight))
    }

    private fun totalSize(tracks: List<TrackSize>): Double {
        var total = gap * (tracks.size - 1)
        for (track in tracks) {
            // Relative tracks count at their minimum size.
            total += (track.unit as? FixedSize2)?.value ?: track.value
        }
        return total
    }
}
