package unnamed

/**
 * One operator of a column filter. A filter is kept as SQL text in which `:c` stands for the
 * column, as [sql] writes it with a `?` for each argument, for example `:c like '%?%'`; [mongo]
 * is the same condition as a Mongo query document.
 */
class FilterOperator(private val label: String, private val sql: String, private val mongo: String) {

    /** The SQL text with each `?` read back as an argument. */
    private val matcher = Regex(
        sql.split("?").joinToString("(.*?)") { Regex.escape(it) },
        setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)
    )

    fun label(): String = label

    /** How many arguments the operator takes: 0 for `is null`, 2 for `between`. */
    fun argumentCount(): Int = sql.count { it == '?' }

    /** Whether [filter] is this operator's text. */
    fun matches(filter: String): Boolean = matcher.matches(filter.trim())

    /** The arguments written in [filter]; empty when it is not this operator's text. */
    fun parseArguments(filter: String?): List<String> =
        filter?.let { matcher.matchEntire(it.trim()) }?.groupValues?.drop(1) ?: emptyList()

    /** The filter text with [arguments] in place of the `?`, in order. */
    fun format(arguments: List<String>): String = fill(sql, arguments)

    /**
     * The condition of [filter] for the database kind [dbms], with [column] in place of `:c`:
     * a query document for the Mongo family, else SQL.
     */
    fun format(dbms: String, filter: String, column: String): String {
        val template = if (DbmsCatalog2.isMongoFamily(dbms)) mongo else sql
        return fill(template, parseArguments(filter)).replace(":c", column)
    }

    private fun fill(template: String, arguments: List<String>): String {
        val parts = template.split("?")
        val text = StringBuilder(parts[0])
        for (i in 1 until parts.size) {
            text.append(arguments.getOrElse(i - 1) { "" }).append(parts[i])
        }
        return text.toString()
    }

    override fun toString(): String = label
}
