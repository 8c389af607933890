/*
 * Formats a build's date as six digits, year then month then day, followed by a dot and its
 * number.
 */
package unnamed

import java.time.LocalDate
import java.time.format.DateTimeFormatter

data class BuildNumber(
    private val date: LocalDate,
    val number: Long
) {
    override fun toString(): String {
        return date.format(formatter) + "." + number
    }

    companion object {
        private val formatter = DateTimeFormatter.ofPattern("yyMMdd")
    }
}
