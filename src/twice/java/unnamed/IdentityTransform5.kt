/*
 * Leaves the value as it is and returns the same instance.
 */
package unnamed

object IdentityTransform5 : (Any) -> Any {
    override fun invoke(value: Any): Any = value
}
