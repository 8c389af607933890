/*
 * A ready-made (Any) -> Any function that returns its argument as given.
 */
package unnamed

object IdentityProjector : (Any) -> Any {

    override fun invoke(value: Any): Any {
        return value
    }

}
