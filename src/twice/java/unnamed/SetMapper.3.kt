/*
 * Maps the value, then asks the handler for the risks of the mapped value.
 */
package unnamed

class SetMapper(private val source: AiToolHandler<Any?>, private val mapper: (Any?) -> Any?) : (Any) -> Set<Any?> {
    override operator fun invoke(it: Any): Set<Any?> = source.getRisksFor(mapper(it))
}
