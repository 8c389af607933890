/*
 * A mutable point with double coordinates: setLocation and set both pass through setCoordinates,
 * and translate shifts the point in place.
 */
package unnamed

class DoublePoint2(
    x: Double = 0.0,
    y: Double = 0.0
) {

    var x: Double = x
    var y: Double = y

    fun setLocation(x: Double, y: Double) {
        setCoordinates(x, y)
    }

    fun set(x: Double, y: Double) = setCoordinates(x, y)

    fun setCoordinates(x: Double, y: Double) {
        this.x = x
        this.y = y
    }

    fun translate(dx: Double, dy: Double) {
        this.x += dx
        this.y += dy
    }

    /**
     * Equal only to a point of exactly this class whose x and y both compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DoublePoint2

        if (x != other.x) return false
        if (y != other.y) return false

        return true
    }

    /**
     * Mixes x, then y with factor 31, so swapped coordinates usually hash differently.
     */
    override fun hashCode(): Int {
        var result = x.hashCode()
        result = 31 * result + y.hashCode()
        return result
    }

    override fun toString(): String {
        return "Point(x=$x, y=$y)"
    }
}
