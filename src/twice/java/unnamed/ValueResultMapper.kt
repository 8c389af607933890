/*
 * Function that maps its argument through the selector and returns the ConfirmationDetails that
 * the Mapper builds for it.
 */
package unnamed

class ValueResultMapper(
    private val target: Mapper<Any?>,
    private val selector: (Any) -> Any,
) : (Any) -> Any {

    override fun invoke(p1: Any): Any {
        return mapToResult(p1)
    }

    fun mapToResult(`object` : Any): ConfirmationDetails {
        return target.map(selector(`object` ))
    }
}
