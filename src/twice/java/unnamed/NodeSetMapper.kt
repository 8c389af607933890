/*
 * Looks up the set for an input by first applying the selector, then asking the handler's
 * getRisksFor.
 */
package unnamed

class NodeSetMapper(private val converter: AiToolHandler<Any?, Any?>,
                    private val selector: (Any) -> Any)  : (Any) -> Set<*> {
	fun map(o: Any): Set<*> {
		val mapper: AiToolHandler<Any?, Any?> = converter
		return mapper.getRisksFor(selector(o))
	}
	
	override fun invoke(p1: Any): Set<*> {
		return map(p1)
	}
}
