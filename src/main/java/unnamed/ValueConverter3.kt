/*
 * Turns text typed into a grid cell into a typed value, choosing a parser by a Java class or by a
 * schema data type. Blank text gives null. Text the chosen parser rejects, or a type with no
 * parser, comes back trimmed but otherwise unchanged. Both entry points log the input; if anything
 * throws, they log it, show the error on the node's scene and return the trimmed text.
 */
package unnamed

import com.alravia.dbschema.schema.DataType
import java.sql.Time
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import javafx.scene.Node

object ValueConverter3 {
    private val log = ServiceLogger<ValueConverter3>()

    // The literal "NULL" token stands for a null value.
    @JvmStatic
    fun unwrapNullString(o: Any?): Any? =
        if ("NULL" == o) null else o

    @JvmStatic
    fun parseForClass(source: Node, text: String?, forClass: Class<*>): Any? {
        // Null or whitespace-only text yields null, never an empty string.
        if (text.isNullOrBlank()) return null
        val input = text.trim()

        log.info {
            "DEBUG BROWSE INSERT: convert='$input' forClass=$forClass"
        }

        return try {
            // A null from the chosen parser, or from the else branch, falls back to the trimmed
            // text, so "abc" for UUID stays "abc".
            when (forClass) {
                UUID::class.java -> parseUuid(input)
                // Matches only the primitive double class and java.lang.Number; other numeric
                // classes take the else branch and keep the text.
                Double::class.javaPrimitiveType, Number::class.java -> parseNumber(input)
                Time::class.java -> parseTime(input)
                else -> null
            } ?: input
        } catch (t: Throwable) {
            log.error(t)
            Localizer2(source::class, source).showError(source.scene, t)
            input
        }
    }

    fun parseForDataType(source: Node, text: String?, forDataType: DataType): Any? {
        if (text.isNullOrBlank()) return null
        val input = text.trim()

        log.info {
            "DEBUG BROWSE INSERT: convert='$input' forDataType=$forDataType"
        }

        return try {
            when {
                // Checked in this order, so a data type that is both UUID and numeric is parsed as
                // a UUID.
                forDataType.isUUID() -> parseUuid(input)
                forDataType.isNumeric() -> parseNumber(input)
                forDataType.isTime() -> parseTime(input)
                else -> null
            } ?: input
        } catch (t: Throwable) {
            log.error(t)
            Localizer2(source::class, source).showError(source.scene, t)
            input
        }
    }

    private fun parseUuid(input: String): UUID? =
        runCatching { UUID.fromString(input) }.getOrNull()

    // Tries the narrowest numeric type first.
    private fun parseNumber(input: String): Number? =
        runCatching { input.toInt() }.getOrNull()
            ?: runCatching { input.toLong() }.getOrNull()
            ?: runCatching { input.toDouble() }.getOrNull()

    // Uses the configured time pattern if any, then falls back to the JDBC time format.
    private fun parseTime(input: String): Time? {
        val pattern = AppContext.instance.settings()
            .timeFormat()
            .takeIf { it.isNotBlank() }

        val formatter = pattern?.let { SimpleDateFormat(it, Locale.getDefault()) }

        // The list holds zero or one formatter. A parse failure is swallowed and falls through to
        // Time.valueOf, and the return inside runCatching leaves parseTime on the first success.
        listOfNotNull(formatter).forEach { fmt ->
            runCatching {
                val parsed = fmt.parse(input)
                // With pattern "HH:mm", "09:15" gives 09:15 on 1 January 1970 in the default time
                // zone.
                return Time(parsed.time)
            }
        }

        // Accepts only hh:mm:ss, for example "12:30:00"; anything else gives null.
        return runCatching { Time.valueOf(input) }.getOrNull()
    }
}
