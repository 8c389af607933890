/*
 * Impala dialect. Text literals use single quotes, while identifiers use backticks, matching
 * identifierQuotes.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms

class ImpalaDialect : Dbms("Impala") {
    override fun inertTextLiteral(text: String): String = Dbms.quoteWith(text, '\'')
    override fun quoteInertly(name: String): String = Dbms.quoteWith(name, '`')
    override val identifierQuotes: Pair<String, String>
        get() = Pair("`", "`")

    companion object
}
