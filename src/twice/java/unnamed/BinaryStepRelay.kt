/*
 * Maps the value, then calls processWith with the observer if the handler is a
 * ProcessingToolDefinition; otherwise it calls process and drops the observer.
 */
package unnamed

class BinaryStepRelay(private val source: AiToolHandler<Any?, Any?>, private val mapper: Function1<Any, Any>) : Function2<Any, Observer, Any?> {

    override fun invoke(value: Any, emitter: Observer): Any? = when {
        source is ProcessingToolDefinition<Any?, Any?> -> source.processWith(mapper.invoke(value), emitter)
        else -> source.process(mapper.invoke(value))
    }
}
