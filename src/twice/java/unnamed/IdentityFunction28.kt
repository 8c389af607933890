/*
 * A stateless function object returning the very argument it receives, unchanged.
 */
package unnamed

object IdentityFunction28 : (Any) -> Any {
    override fun invoke(value: Any): Any = value
}
