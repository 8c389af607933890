/*
 * Returns its argument unchanged, for use wherever an (Any) -> Any mapper is expected.
 */
package unnamed

object IdentityFunction : (Any) -> Any {
    override operator fun invoke(it: Any): Any = it
}
