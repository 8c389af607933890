/*
 * A singleton function whose result is always the very argument passed.
 */
package unnamed

object IdentityFunctionCopy : Function1<Any, Any?> {
    override fun invoke(p1: Any): Any {
        return p1
    }
}
