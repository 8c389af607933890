/*
 * Returns whatever value it gets, unchanged, as an (Any) -> Any function.
 */
package unnamed

object IdentityResolver : (Any) -> Any {

    override fun invoke(value: Any): Any {
        return value
    }

}
