/*
 * Returns its argument unchanged, as a (Any) -> Any function object.
 */
package unnamed

object IdentityMapperSmallB : (Any) -> Any {

    override fun invoke(
            rawAggregate: Any
    ): Any {
        val typedAggregate = rawAggregate
        return typedAggregate
    }
}
