/*
 * Returns its argument unchanged, as a (Any) -> Any function object.
 */
package unnamed

object IdentityMapperX : (Any) -> Any {
    override fun invoke(
            document: Any
    ): Any {
        val typedDocument = document
        return typedDocument
    }
}
