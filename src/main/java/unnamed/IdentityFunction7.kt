/*
 * A singleton function that returns its argument unchanged.
 */
package unnamed

object IdentityFunction7 : (Any) -> Any {
    override fun invoke(value: Any): Any {
        return value
    }
}
