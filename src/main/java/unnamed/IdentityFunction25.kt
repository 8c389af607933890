/*
 * Returns its argument unchanged; serves as a pass-through argument mapper.
 */
package unnamed

internal object IdentityFunction25 : (Any) -> Any {
    override fun invoke(it: Any) = it
}
