/*
 * A single shared function that returns its argument unchanged, whatever its type.
 */
package unnamed

object IdentityFunction8 : (Any) -> Any {
    override operator fun invoke(p1: Any) = p1
}
