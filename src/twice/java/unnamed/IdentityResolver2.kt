/*
 * Returns its input untouched; calling it changes no value or state.
 */
package unnamed

object IdentityResolver2 : (Any) -> Any {
    override fun invoke(value: Any): Any = value
}
