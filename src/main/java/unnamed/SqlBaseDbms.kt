/*
 * SqlBase dialect whose inert text literals come from Dbms.toTextLiteral with flag true.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms

class SqlBaseDbms : Dbms("SqlBase") {

    override fun inertTextLiteral(text: String): String = Dbms.toTextLiteral(text, true)

    companion object

}
