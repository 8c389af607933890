package unnamed

/** An array, described by the type of its elements. */
data class ArrayValue(val elements: ResponseMode) : JsonArrayItems {
    /**
     * The text names the element type, not the elements themselves.
     */
    override fun toString(): String = "Array($elements)"
}
