/*
 * Turns a tool handler into a two-argument function that transforms the parameter before handing
 * it on.
 */
package unnamed

internal class ParameterizedProjection5(
    val source: AiToolHandler<Any?, Any?>,
    val transform: (Any) -> Any?
) : (Any, Observer) -> Any? {
    fun project(param: Any, observer: Observer): Any? {

        // Transform runs once in either branch; only ProcessingToolDefinition sources also get the
        // observer.
        return if (source is ProcessingToolDefinition<Any?, Any?>)
            source.processWith(transform.invoke(param), observer)
        else source.process(transform.invoke(param))
    }

    override fun invoke(p1: Any, p2: Observer): Any? = project(p1, p2)
}
