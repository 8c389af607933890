/*
 * Runs function on the input and hands its result to combiner. Only a ProcessingToolDefinition
 * receives the observer; any other handler is called through process without it.
 */
package unnamed

class ComposeFunction2(private val combiner: AiToolHandler<Any?, Any?>, private val function: Function1<Any, Any>) : Function2<Any, Observer, Any> {
    fun transform(`object`: Any, toolObserver: Observer): Any {
        return if (combiner is ProcessingToolDefinition<Any?, Any?>) {
            combiner.processWith(function.invoke(`object`), toolObserver)
        } else {
            combiner.process(function.invoke(`object`))
        }
    }

    override fun invoke(`object`: Any, toolObserver: Observer): Any {
        return transform(`object`, toolObserver)
    }
}
