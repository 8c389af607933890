package unnamed

/**
 * A reference to a shape: a [TableOrViewRef] or a [ShapeIndex].
 */
sealed interface ShapeRef

/**
 * A reference to a shape by its position in the shape list. No range check: any int is accepted,
 * including negative values.
 */
data class ShapeIndex(val index: Int) : ShapeRef {
    override fun toString(): String = "the shape at index $index"
}
