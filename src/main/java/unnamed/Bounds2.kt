/*
 * A mutable rectangle of doubles with derived edges and center, plus point, overlap and union
 * checks. The setters change it in place, while union and the copy constructor give new instances.
 */
package unnamed

/**
 * A rectangle in diagram coordinates: the place and size of a depict, group, callout or shape.
 */
class Bounds2(
    @JvmField var x: Double = 0.0,
    @JvmField var y: Double = 0.0,
    @JvmField var width: Double = 0.0,
    @JvmField var height: Double = 0.0,
) {
    /**
     * Copies the four values, so later changes to either rectangle leave the other as it was.
     */
    constructor(other: Bounds2) : this(other.x, other.y, other.width, other.height)

    fun getX(): Double = x
    fun getY(): Double = y
    fun getWidth(): Double = width
    fun getHeight(): Double = height

    val maxX: Double get() = x + width
    val maxY: Double get() = y + height
    val centerX: Double get() = x + width / 2
    val centerY: Double get() = y + height / 2

    fun setLocation(newX: Double, newY: Double) {
        x = newX
        y = newY
    }

    fun setSize(newWidth: Double, newHeight: Double) {
        width = newWidth
        height = newHeight
    }

    fun set(other: Bounds2) {
        x = other.x
        y = other.y
        width = other.width
        height = other.height
    }

    /**
     * Edges count as inside: with x=0 and width=10, px=10 is contained.
     */
    fun contains(px: Double, py: Double): Boolean = px >= x && px <= x + width && py >= y && py <= y + height

    /**
     * Comparisons are strict, so rectangles that only touch do not overlap: spans [0,10] and
     * [10,20] give false.
     */
    fun overlaps(other: Bounds2): Boolean =
        x < other.x + other.width && other.x < x + width && y < other.y + other.height && other.y < y + height

    /** The smallest rectangle holding both. */
    fun union(other: Bounds2): Bounds2 {
        val minX = minOf(x, other.x)
        val minY = minOf(y, other.y)
        // Example: (0,0,10,10) and (5,5,10,10) give (0,0,15,15).
        return Bounds2(minX, minY, maxOf(maxX, other.maxX) - minX, maxOf(maxY, other.maxY) - minY)
    }

    override fun equals(other: Any?): Boolean =
        other is Bounds2 && x == other.x && y == other.y && width == other.width && height == other.height

    /**
     * Hashes the same four values that equals compares.
     */
    override fun hashCode(): Int = listOf(x, y, width, height).hashCode()

    override fun toString(): String = "Bounds2(x=$x, y=$y, width=$width, height=$height)"
}
