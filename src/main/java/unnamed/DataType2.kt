/*
 * Names logic data types by label, finds one by exact, case-sensitive label (null for null or no
 * match), and turns text into each type's value.
 */
package unnamed

import java.time.LocalDate
import java.time.format.DateTimeParseException

/**
 * Logic data types
 */
enum class DataType2(private val label: String) {
    INTEGER("integer"),
    DECIMAL("decimal"),
    TEXT("text"),
    DATE("date"),
    BOOLEAN("boolean"),
    TABLE("table"),
    COLUMN("column");

    fun getLabel(): String = label

    /**
     * Text-like kinds keep input unchanged; others trim first and give null on bad input, so "
     * TRUE " yields true but "yes" yields null.
     */
    fun parse(s: String): Any? = when (this) {
        TEXT, TABLE, COLUMN -> s
        BOOLEAN -> s.trim().lowercase().toBooleanStrictOrNull()
        DATE -> try { LocalDate.parse(s.trim()) } catch (_: DateTimeParseException) { null }
        DECIMAL -> s.trim().toBigDecimalOrNull()
        INTEGER -> s.trim().toLongOrNull()
    }

    companion object {
        fun findByLabel(s: String?): DataType2? {
            return entries.find { it.getLabel() == s }
        }
    }

}
