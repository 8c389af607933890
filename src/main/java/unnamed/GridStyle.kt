/*
 * Bundles seven read-only values as one subtype of the sealed SelectionShape.
 */
package unnamed

class GridStyle(
    val enabled: Boolean,
    val count: Int,
    val width: Double,
    val height: Double,
    val format: GridLayout,
    val renderer: SizeUnit,
    val editor: SizeUnit,
) : SelectionShape()
