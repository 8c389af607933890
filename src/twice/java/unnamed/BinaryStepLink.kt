/*
 * Runs the input through mapper and then into the handler, which gets the observer only if it is a
 * ProcessingToolDefinition.
 */
package unnamed

class BinaryStepLink(val source: AiToolHandler<Any?, Any?>, val mapper: Function1<Any, Any>) : Function2<Any, Observer, Any?> {

    override fun invoke(it: Any, emitter: Observer): Any? = when {
        source is ProcessingToolDefinition<Any?, Any?> -> source.processWith(mapper.invoke(it), emitter)
        else -> source.process(mapper.invoke(it))
    }
}
