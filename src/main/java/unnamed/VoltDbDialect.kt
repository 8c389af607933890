/*
 * Dialect named VoltDB that builds inert text literals through Dbms.textLiteral with true.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms

class VoltDbDialect : Dbms("VoltDB") {
    override fun inertTextLiteral(value: String): String = Dbms.textLiteral(value, true)

    companion object
}
