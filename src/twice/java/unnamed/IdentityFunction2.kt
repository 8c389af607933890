/*
 * A stateless singleton function that returns its argument as is.
 */
package unnamed

object IdentityFunction2 : Function1<Any, Any?> {
    override fun invoke(p1: Any): Any {
        return p1
    }
}
