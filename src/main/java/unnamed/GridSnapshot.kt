/*
 * Holds two grid layouts together with an origin and overall size.
 */
package unnamed

class GridSnapshot(
    val xLayout: GridLayout,
    val yLayout: GridLayout,
    val originX: Double,
    val originY: Double,
    val width: Double,
    val height: Double,
)
