/*
 * Function from any input to a set: the input is mapped first, then passed to the source's
 * getRisksFor.
 */
package unnamed

class ProjectionSetMapper(
    private val `$source`: AiToolHandler<Any?, Any?>,
    private val `$mapper`: (Any) -> Any,
) : (Any) -> Set<*> {
    override fun invoke(p1: Any): Set<*> = mapToSet(p1)

    fun mapToSet(incoming: Any): Set<*> =
        `$source`.getRisksFor(`$mapper`(incoming))
}
