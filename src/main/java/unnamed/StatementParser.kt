/*
 * Drops DML and comment blocks, trims the statement and one trailing semicolon, and passes any
 * non-blank remainder to the DDL parser.
 */
package unnamed

import com.alravia.dbschema.sql.parser.DDLParser
import com.alravia.dbschema.sys.util.SqlUtil

fun parseStatement(parser: DDLParser, statement: String) {
    if (SqlUtil.isDmlBlock(statement) || SqlUtil.isCommentBlock(statement)) return

    // Example: "  ALTER x ;  " becomes "ALTER x". Only one semicolon is removed, so ";;" leaves
    // one.
    val s: String = statement.trim().removeSuffix(";").trim()
    if (s.isNotBlank()) {
        parser.parse(s)
    }

}
