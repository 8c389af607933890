/*
 * Returns its argument unchanged, as a (Any) -> Any function object.
 */
package unnamed

object IdentityMapperG : (Any) -> Any {

    override fun invoke(
            rawPropertyOwner: Any
    ): Any {
        val typedPropertyOwner = rawPropertyOwner
        return typedPropertyOwner
    }
}
