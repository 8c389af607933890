package unnamed

/**
 * Splits SQL into statements with the lexer for the connection's database.
 */
object SqlSplitter {

    /**
     * The lexer is chosen by dbId, so the same text can split differently on another DBMS.
     */
    fun splitSql(dbId: String, text: String): List<String> = SqlStatementSplitter(dbId, true).split(text)
}
