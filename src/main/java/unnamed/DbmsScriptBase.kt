package unnamed

import com.alravia.dbschema.dbms.DbmsDef

/**
 * Base of the builders that turn the templates of a database kind's definition into statements.
 */
open class DbmsScriptBase(val def: DbmsDef) {

    val dbmsDef: DbmsDef get() = def

    fun def(): DbmsDef = def

    fun dbmsDef(): DbmsDef = def
}
