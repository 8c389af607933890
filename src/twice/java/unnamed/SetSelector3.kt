/*
 * Applies function, then returns downstream's processToSet of the mapped value.
 */
package unnamed

class SetSelector3(
    private val downstream: AiToolHandler<Any?, Any?>,
    private val function: (Any) -> Any?,
) : Function1<Any, Set<*>> {

    override fun invoke(value: Any): Set<*> = downstream.processToSet(function(value))
}
