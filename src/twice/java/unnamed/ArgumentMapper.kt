/*
 * Maps the argument, then passes it to the handler. ProcessingToolDefinition handlers also receive
 * the observer.
 */
package unnamed

class ArgumentMapper(private val source: AiToolHandler<Any?>, private val mapper: (Any?) -> Any?) : (Any, Observer) -> Any {
    override operator fun invoke(value: Any, observer: Observer): Any =
        if (source is ProcessingToolDefinition) source.processWith(mapper(value), observer) else source.process(mapper(value))
}
