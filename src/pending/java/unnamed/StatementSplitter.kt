package unnamed

object StatementSplitter {

    /** Splits a script into complete statements using the configured lexing mode. */
    fun split(dbms: String, text: String?): List<String> = when (AppContext.settings.lexMode) {
        LexMode.LEXER -> SqlLexer(dbms).split(text)
        LexMode.LINE -> ScriptSplitter.splitStatements(text)
    }
}
