/*
 * Function that maps its argument through the selector and hands it to getRisksFor, returning the
 * resulting set.
 */
package unnamed

class KeySetMapperAlt(
    private val target: AiToolHandler<Any?, Any?>,
    private val selector: (Any) -> Any,
) : (Any) -> Any {

    override fun invoke(p1: Any): Any {
        return mapToSet(p1)
    }

    fun mapToSet(`object` : Any): Set<*> {
        return target.getRisksFor(selector(`object` ))
    }
}
