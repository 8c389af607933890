/*
 * Adapts DateFormatValidator's java.time pattern check into a String-to-reason function.
 */
package unnamed

internal class DateTimeRejectionCheck(private val validator: DateFormatValidator) : (String) -> String? {
    override fun invoke(p1: String) = validator.dateTimeFormatterRejectionOf(p1)
}
