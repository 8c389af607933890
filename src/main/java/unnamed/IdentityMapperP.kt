/*
 * Returns its argument unchanged, as a (Any) -> Any function object.
 */
package unnamed

object IdentityMapperP : (Any) -> Any {
    override fun invoke(
            typeMapper: Any
    ): Any {
        val typedTypeMapper = typeMapper
        return typedTypeMapper
    }
}
