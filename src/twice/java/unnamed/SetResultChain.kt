/*
 * Maps the input, then returns the handler's getRisksFor set for it.
 */
package unnamed

class SetResultChain(val source: AiToolHandler<Any?, Any?>, val mapper: Function1<Any, Any>) : Function1<Any, Set<String>> {

    override fun invoke(it: Any): Set<String> =
        source.getRisksFor(mapper.invoke(it))
}
