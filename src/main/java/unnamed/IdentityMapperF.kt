/*
 * Returns its argument unchanged, as a (Any) -> Any function object.
 */
package unnamed

object IdentityMapperF : (Any) -> Any {

    override fun invoke(
            rawLOB: Any
    ): Any {
        val typedLOB = rawLOB
        return typedLOB
    }
}
