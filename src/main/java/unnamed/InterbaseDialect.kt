/*
 * Interbase dialect that overrides only text-literal rendering, via Dbms.sqlString(text, false).
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms

class InterbaseDialect : Dbms("Interbase") {
    override fun inertTextLiteral(text: String): String = Dbms.sqlString(text, false)

    companion object
}
