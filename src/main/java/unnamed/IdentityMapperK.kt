/*
 * Returns its argument unchanged, as a (Any) -> Any function object.
 */
package unnamed

object IdentityMapperK : (Any) -> Any {

    override fun invoke(
            rawTool: Any
    ): Any {
        val typedTool = rawTool
        return typedTool
    }
}
