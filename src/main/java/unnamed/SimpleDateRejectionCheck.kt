/*
 * Adapts DateFormatValidator's SimpleDateFormat pattern check into a String-to-reason function.
 */
package unnamed

internal class SimpleDateRejectionCheck(private val validator: DateFormatValidator) : (String) -> String? {
    override fun invoke(p1: String) = validator.simpleDateFormatRejectionOf(p1)
}
