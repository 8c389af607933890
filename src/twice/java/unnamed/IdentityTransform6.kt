/*
 * Returns its argument unchanged, as a one-argument function object.
 */
package unnamed

object IdentityTransform6 : (Any) -> Any {
    override fun invoke(p1: Any): Any = p1
}
