/*
 * Applies right to the input, then returns left's risk set for that result.
 */
package unnamed

class SetMapper(val left: AiToolHandler<Any?, Any?>, val right: (Any?) -> Any?) : (Any) -> Any? {
    fun collect(p1: Any): Set<*> {
        return left.getRisksFor(right.invoke(p1))
    }
    override fun invoke(p1: Any): Any? {
        return collect(p1)
    }
}
