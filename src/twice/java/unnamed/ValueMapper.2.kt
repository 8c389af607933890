/*
 * Applies right to the input, then maps the result through left to ConfirmationDetails.
 */
package unnamed

class ValueMapper(val left: Mapper, val right: (Any?) -> Any?) : (Any) -> Any? {
    fun map(p1: Any): ConfirmationDetails {
        return left.map(right.invoke(p1))
    }
    override fun invoke(p1: Any): Any? {
        return map(p1)
    }
}
