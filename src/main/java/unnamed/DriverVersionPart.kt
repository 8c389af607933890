package unnamed

/**
 * Represents either an int or string part of a driver version.
 */
internal sealed class DriverVersionPart : Comparable<DriverVersionPart> {
    /**
     * Compares this with another [DriverVersionPart].
     */
    fun compareWith(other: DriverVersionPart): Int = when(this) {
        is IntDriverVersionPart -> when(other) {
            is IntDriverVersionPart -> value.compareTo(other.value)
            is StringDriverVersionPart -> -1
        }

        is StringDriverVersionPart -> when(other) {
            is IntDriverVersionPart -> 1
            is StringDriverVersionPart -> value.compareTo(other.value, ignoreCase = true)
        }
    }

    override fun compareTo(other: DriverVersionPart): Int = compareWith(other)
}
