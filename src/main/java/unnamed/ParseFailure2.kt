/*
 * Cached parse outcome holding the exception that is rethrown on lookup.
 */
package unnamed

data class ParseFailure2(
    val exception: Exception
) : Variant2 {
    override fun toString(): String = "Failed(exception=$exception)"
}
