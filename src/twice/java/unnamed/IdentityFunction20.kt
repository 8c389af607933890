/*
 * Returns its non-null argument unchanged, usable as a pass-through transform.
 */
package unnamed

internal object IdentityFunction20 : (Any) -> Any? {
    override fun invoke(p1: Any): Any = p1
}
