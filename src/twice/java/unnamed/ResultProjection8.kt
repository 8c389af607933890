/*
 * Passes each argument through transform, then source.map, exposing the resulting
 * ConfirmationDetails as a plain function.
 */
package unnamed

internal class ResultProjection8(val source: Mapper<Any?>, val transform: (Any) -> Any?) :
    (Any) -> ConfirmationDetails {
    fun project(value: Any): ConfirmationDetails = source.map(transform.invoke(value))

    override fun invoke(p1: Any): ConfirmationDetails {
        return project(p1)
    }
}
