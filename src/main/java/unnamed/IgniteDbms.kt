/*
 * Declares the ApacheIgnite dialect, which builds inert text literals through quoteTextLiteral
 * with false.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms

class IgniteDbms : Dbms("ApacheIgnite") {
    companion object {}

    override fun inertTextLiteral(expr: String): String {
        return Dbms.quoteTextLiteral(expr, false)
    }
}
