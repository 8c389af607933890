/*
 * Passes each argument through transform, then returns the Risk set the source reports for it.
 */
package unnamed

internal class SetProjection11(val source: AiToolHandler<Any?, Any?>, val transform: (Any) -> Any?) :
    (Any) -> Set<Risk> {
    fun project(param: Any): Set<Risk> =
        source.getRisksFor(transform.invoke(param))

    override fun invoke(p1: Any): Set<Risk> {
        return project(p1)
    }
}
