package unnamed

/**
 * Runs transform first, then hands its possibly null result to source.map for confirmation
 * details.
 */
internal class ResultProjection5(val source: Mapper, val transform: (Any) -> Any?) :
    (Any) -> ConfirmationDetails<Any, Any?> {
    fun project(value: Any): ConfirmationDetails<Any, Any?> = source.map(transform.invoke(value))

    override fun invoke(p1: Any): ConfirmationDetails<Any, Any?> = project(p1)
}
