/*
 * Returns each argument unchanged, as the same object, wherever a selector function is expected.
 */
package unnamed

object IdentitySelector : (Any) -> Any {
    override fun invoke(e: Any): Any {
        return e
    }
}
