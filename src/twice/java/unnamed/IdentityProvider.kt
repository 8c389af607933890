/*
 * Returns whatever non-null argument it receives, exactly as it was given.
 */
package unnamed

object IdentityProvider : (Any) -> Any {
    override fun invoke(value: Any): Any = value
}
