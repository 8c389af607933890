package unnamed

import com.alravia.dbschema.schema.ValueType
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Guesses a ValueType for one value. Typed objects are classified directly. Strings are tried in
 * order as booleans, dates, integers and doubles, with VARCHAR as the fallback.
 */
object ValueTypeDetector {

    private fun interpretLiteral(raw: String): Any {
        val v = raw.trim().lowercase()
        return when {
            v in ColumnMapping.trueValues() -> true
            v in ColumnMapping.falseValues() -> false
            else -> raw
        }
    }

    fun detectType(value: Any?, dateFormat: SimpleDateFormat?): ValueType {
        if (value == null) {
            return ValueType.VARCHAR
        }
        // Int and Long are checked before the general Number test, so they become INTEGER rather
        // than NUMERIC.
        if (value is Int || value is Long) {
            return ValueType.INTEGER
        }
        if (value is Date) {
            return ValueType.DATE
        }
        if (value is Boolean) {
            return ValueType.BOOLEAN
        }
        if (value is Number) {
            return ValueType.NUMERIC
        }
        if (value.toString().isBlank()) {
            return ValueType.VARCHAR
        }
        val s = value.toString().trim()
        // The check ignores case and surrounding spaces, so " Yes " counts as BOOLEAN.
        if (s.equals("true", ignoreCase = true) || s.equals("false", ignoreCase = true) || s.equals("yes", ignoreCase = true) || s.equals("no", ignoreCase = true)) {
            return ValueType.BOOLEAN
        }
        if (dateFormat != null) {
            try {
                // This sets the caller's format object itself to strict parsing, and that setting
                // stays in place after the call.
                dateFormat.isLenient = false
                dateFormat.parse(s)
                return ValueType.DATE
            } catch (e: ParseException) {
            } catch (e: NumberFormatException) {
            }
        }
        // Without a pattern, ISO dates ("2024-01-05") and date-times ("2024-01-05 10:30") are dates.
        parseDateTime(s)?.let { return if (s.length > 10) ValueType.TIMESTAMP else ValueType.DATE }
        // Integer is tried before double. For example, "42" gives INTEGER and "4.2" gives DOUBLE.
        // "99999999999" overflows toInt, so it falls through to DOUBLE.
        try {
            s.toInt()
            return ValueType.INTEGER
        } catch (e: NumberFormatException) {
        }
        try {
            s.toDouble()
            return ValueType.DOUBLE
        } catch (e: NumberFormatException) {
        }
        // Text that is not blank and fails every test, such as "abc", is VARCHAR.
        return ValueType.VARCHAR
    }

}
