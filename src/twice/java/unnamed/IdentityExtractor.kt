/*
 * Returns its argument unchanged, as a ready-made (Any) -> Any function.
 */
package unnamed

object IdentityExtractor : (Any) -> Any {

    override fun invoke(value: Any): Any {
        return value
    }

}
