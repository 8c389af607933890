/*
 * Applies mapper to the target and gives it to processWith with the observer for a
 * ProcessingToolDefinition; any other handler gets process, which ignores the observer.
 */
package unnamed

class BinaryStepChain(val source: AiToolHandler<Any?, Any?>, val mapper: Function1<Any, Any>) : Function2<Any, Observer, Any?> {

    override fun invoke(target: Any, emitter: Observer): Any? = when {
        source is ProcessingToolDefinition<Any?, Any?> -> source.processWith(mapper.invoke(target), emitter)
        else -> source.process(mapper.invoke(target))
    }
}
