/*
 * Returns its argument unchanged, as a (Any) -> Any function object.
 */
package unnamed

object IdentityMapperT : (Any) -> Any {

    override fun invoke(
            rawValue: Any
    ): Any {
        val typedValue = rawValue
        return typedValue
    }
}
