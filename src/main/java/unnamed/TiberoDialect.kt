/*
 * Tibero dialect that quotes inert text literals through Dbms.quoteTextLiteral, with the flag
 * false.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms

class TiberoDialect: Dbms("Tibero") {

    companion object {}

    override fun inertTextLiteral(s: String): String {
        return Dbms.quoteTextLiteral(s, false)
    }

}
