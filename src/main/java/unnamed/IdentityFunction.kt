/*
 * Returns its argument unchanged, for use wherever an (Any) -> Any transform is expected.
 */
package unnamed

object IdentityFunction : (Any) -> Any {
    override fun invoke(value: Any): Any = value
}
