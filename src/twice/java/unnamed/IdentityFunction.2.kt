/*
 * A function object that returns its argument unchanged, the same reference.
 */
package unnamed

object IdentityFunction : (Any) -> Any {
    override fun invoke(p1: Any): Any = p1
}
