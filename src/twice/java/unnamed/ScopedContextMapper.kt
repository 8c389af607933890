/*
 * Acts as a two-argument reducer: the selected value goes to processWith along with the context
 * when the handler is an AsyncCollector, and to process alone otherwise.
 */
package unnamed

class ScopedContextMapper(private val converter: AiToolHandler<Any?, Any?>,
                          private val selector: (Any) -> Any)  : (Any, ReduceContext) -> Any {
	fun apply(o: Any, o1: ReduceContext): Any {
		val reducer: AiToolHandler<Any?, Any?> = converter
		return if (reducer is AsyncCollector) reducer.processWith(selector(o), o1) else reducer.process(selector(o))
	}
	
	override fun invoke(p1: Any, p2: ReduceContext): Any {
		return apply(p1, p2)
	}
}
