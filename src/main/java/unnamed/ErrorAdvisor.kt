package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.sys.action.EscapeChars
import com.alravia.dbschema.sys.util.StringHelper

class ErrorAdvisor(val dbmsName: String) {

    fun name(): String = dbmsName

    private val adviceRules = mutableListOf<Advice>()

    fun addAdviceRule(advice: Advice) {
        adviceRules.add(advice)
    }

    fun findAdviceRule(text: String?, connector: Connector?): Advice? {
        // Rules are tried in the order they were added, so the first rule whose find returns
        // non-null wins; later matches are never consulted.
        return adviceRules.firstOrNull { sb -> sb.find(connector, text) != null }
    }

    fun findAdviceForException(e: Throwable, connector: Connector?): Advice? {
        // Connection string errors get no advice here; callers show the settings title instead.
        if (e is ConnectionStringException) {
            return null
        }
        // The matched text is the DBMS message plus the full stack trace, so rules can match on
        // exception class names, not just the message.
        return findAdviceRule(
            """
                ${Dbms.get(dbmsName).getMessageFromException(e, connector)}
                ${e.stackTraceToString()}
                """.trimIndent(),
            connector
        )
    }

    fun expandAdviceText(element: Advice): String? {
        // Every "${dbms}" placeholder becomes the lowercased DBMS name, e.g. "Oracle" gives
        // "oracle".
        return element.getText()?.let { Regex("\\$\\{dbms}").replace(it, dbmsName.lowercase()) }
    }

    fun adviceTextFor(text: String?, connector: Connector?): String? {
        val rule = findAdviceRule(text, connector)
        return rule?.getText()
    }

    /**
     * Builds the HTML error message: a title, the optional extra text, the escaped
     * database message and, when available, the matching advice or else the hint.
     */
    fun buildHtmlMessage(
        e: Throwable?,
        title: String?,
        extra: String?,
        connector: Connector?,
        hint: AdviceHint?
    ): String {
        val isConnErr = e is ConnectionStringException
        val resolvedTitle = if (isConnErr) "Check the Connection Settings" else title ?: "Database Error"
        return buildString {
            append("<html><h3>").append(resolvedTitle).append("</h3>")
            if (extra != null) append(extra)
            if (e != null) {
                // The database message is HTML-escaped before newlines become "<br>", so the
                // inserted tags are not escaped themselves.
                append(EscapeChars.forHtml(Dbms.get(dbmsName).getMessageFromException(e, connector)).replace("\n", "<br>\n"))
                if (!isConnErr) {
                    val adviceText = findOrCreate(dbmsName)
                        .findAdviceForException(e, connector)
                        ?.let { findOrCreate(dbmsName).expandAdviceText(it) }
                    // Advice found for the exception takes priority; the hint only shows when no
                    // rule matched.
                    if (adviceText != null || hint != null) {
                        append("\n<h3>DbSchema Advice</h3>")
                        if (adviceText != null) {
                            append(adviceText)
                        } else {
                            append("<br>").append(hint!!.getMessage())
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a plain-text error message: the database message followed by the
     * matching advice converted to plain text, if any.
     */
    fun buildPlainMessage(e: Throwable, connector: Connector?): String {
        val sb = StringBuilder()
        val message = Dbms.get(dbmsName).getMessageFromException(e, connector)
        sb.append(message)

        val advice = if (e is ConnectionStringException) {
            null
        } else {
            // Unlike the HTML form, rules here see only the message, not the stack trace.
            findOrCreate(dbmsName)
                .adviceTextFor(message, connector)
        }

        advice?.let { sb.append(StringHelper.toPlainText(it)) }
        return sb.toString()
    }

    /**
     * Shorthand for [buildHtmlMessage] without title, extra text or connector.
     */
    fun buildHtmlMessage(e: Throwable?, hint: AdviceHint?): String =
        buildHtmlMessage(e, title = null, extra = null, connector = null, hint = hint)

    companion object {

        // A plain LinkedHashMap with no locking, so one advisor is kept per DBMS name for the life
        // of the process.
        internal val cache: MutableMap<String, ErrorAdvisor> = LinkedHashMap()

        /** The advisor of a database kind, with its advice rules loaded the first time. */
        fun findOrCreate(dbmsName: String): ErrorAdvisor = DbmsLookup.findOrCreate(dbmsName)

        fun advisorFor(dbId: String): ErrorAdvisor = findOrCreate(dbId)
    }
}

/**
 * The HTML message of [e] for this connection: [title], [extra], the database's message and the
 * advice of its database kind, or else [hint].
 */
fun Connector.getHTMLMessageAndAdvice(e: Throwable?, title: String?, extra: String?, hint: AdviceHint?): String =
    ErrorAdvisor.advisorFor(dbId).buildHtmlMessage(e, title, extra, this, hint)

/**
 * The plain-text message of [e] for this connection: the database's message and the advice of its
 * database kind, as the SQL editor's tasks show it.
 */
fun Connector.getPlainMessageAndAdvice(e: Throwable): String =
    ErrorAdvisor.advisorFor(dbId).buildPlainMessage(e, this)
