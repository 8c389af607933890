/*
 * Maps the value, then asks the handler's getRisksFor for its string set.
 */
package unnamed

class SetResultLink(private val source: AiToolHandler<Any?, Any?>, private val mapper: Function1<Any, Any>) : Function1<Any, Set<String>> {

    override fun invoke(value: Any): Set<String> =
        source.getRisksFor(mapper.invoke(value))
}
