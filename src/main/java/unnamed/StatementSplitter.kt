package unnamed

import com.alravia.dbschema.sys.util.SqlUtil

object StatementSplitter {

    /** Splits a script into complete statements using the configured lexing mode. */
    fun split(dbms: String, text: String?): List<String> = when (AppContext.settings.lexMode) {
        LexMode.LEXER -> SqlStatementSplitter(dbms).split(text)
        LexMode.LINE -> SqlUtil.splitScriptIntoStatements(text)
    }
}
