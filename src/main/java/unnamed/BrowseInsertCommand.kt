package unnamed

import java.sql.SQLException
import org.apache.logging.log4j.LogManager

/**
 * Inserts a row built from the non-null attribute values of this [BrowseContext].
 *
 * Builds a simple `INSERT` statement from those values and executes it using the
 * provided [QueryExecutor].
 */
class BrowseInsertCommand(bw: BrowseContext) : BrowseCommand(bw) {

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
        private fun formatLogMessage(message: String) = "Browse Insert: ${LogEscaper.escape(message)}"
    }

    override fun insert(we: QueryExecutor) {
        // While the license lacks the data editor's edition, the insert fails before any SQL is built or run.
        if (!LicenseFacade.isEditionAtLeast(Feature.RELATIONAL_DATA_EDITOR.tier)) {
            throw SQLException(Feature.RELATIONAL_DATA_EDITOR.label + " needs the " + Feature.RELATIONAL_DATA_EDITOR.tier + " edition, which this license lacks")
        }
        val values = mutableMapOf<String, Any>()
        // Attributes without a value are left out, so the row carries only the values that are
        // set.
        context().model.entity.attributes.forEach { attribute ->
            context().valueFor(attribute)?.let { value ->
                values[attribute.name] = value
            }
        }
        executeInsert(values, we)
    }

    private fun executeInsert(values: Any, we: QueryExecutor) {
        // values is the attribute map, so it always renders as a {...} document.
        val sql = "INSERT INTO ${context().model.unit().ref()} VALUE ${valueToSql(values)}"
        log.info { formatLogMessage(sql) }
        we.prepare(sql).execute()
        we.commit()
    }

    fun valueToSql(value: Any?): String {
        return when (value) {
            // A single quote is doubled inside string literals, for example O'Hara becomes
            // 'O''Hara'.
            null -> "null"
            is String -> "'${value.replace("'", "''")}'"  // escape single quotes
            is Number -> value.toString()
            is Boolean -> value.toString()
            is Map<*, *> -> "{" +
                    value.entries.joinToString(",") { (k, v) ->
                        "'${k.toString().replace("'", "''")}'" + ":" + valueToSql(v)
                    } +
                    "}"

            is Iterable<*> -> "[" +
                    value.joinToString(",") { item ->
                        valueToSql(item)
                    } +
                    "]"

            else -> throw IllegalArgumentException("Unsupported type: ${ClassNames.nameOf(value.javaClass)}")
        }
    }
}
