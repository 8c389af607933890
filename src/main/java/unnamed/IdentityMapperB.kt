/*
 * Returns its argument unchanged, as a (Any) -> Any function object.
 */
package unnamed

object IdentityMapperB : (Any) -> Any {

    override fun invoke(
            rawPropertyValue: Any
    ): Any {
        val typedPropertyValue = rawPropertyValue
        return typedPropertyValue
    }
}
