/*
 * Passes the value through the selector, then turns the result into ConfirmationDetails with the
 * target Mapper.
 */
package unnamed

class ResultExtractor(
    private val target: Mapper<Any?>,
    private val selector: (Any) -> Any,
) : (Any) -> Any {

    fun resultOf(value: Any): ConfirmationDetails {
        return target.map(selector.invoke(value))
    }

    override
    fun invoke(value: Any): Any {
        return resultOf(value)
    }
}
