/*
 * Returns whatever value it gets, unchanged, as an (Any) -> Any function.
 */
package unnamed

object IdentityIndexer : (Any) -> Any {

    override fun invoke(value: Any): Any {
        return value
    }

}
