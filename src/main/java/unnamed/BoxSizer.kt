package unnamed

import kotlin.math.ceil
import kotlin.math.max

class BoxSizer private constructor() {

    /**
     * Rounds up to a whole number of grid units; a value already on the grid stays as it is.
     */
    private fun snapUpToGrid(units: Double): Double = ceil(units / RelationRouting.gridSize) * RelationRouting.gridSize

    private fun sizeOfUnits(n: Int): Double = n * RelationRouting.gridSize

    private fun measureBoxSize(lines: List<RelationLine>): Double {
        // Lines marked for deletion do not widen the box; with none left the width is zero and the
        // eight-unit minimum applies.
        val lines = lines.filter { !it.isMarkedForDeletion }

        val width = lines.maxOfOrNull { FontWidths.baseWidth(it.getLabel()) } ?: 0.0
        return snapUpToGrid(max(sizeOfUnits(8), width + sizeOfUnits(2))) // widest label plus two grid units, at least eight, snapped up to the grid
    }
}
