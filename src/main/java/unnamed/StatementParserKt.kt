package unnamed

/**
 * Splits [sql] into statements with [SqlSplitter] (by the lexer of [dbId]), then turns each piece into a
 * [ScriptStatement]: trimmed, blanks dropped, indexed from 1.
 */
fun parseStatements(sql: String, dbId: String): List<ScriptStatement> =
    SqlSplitter.splitSql(dbId, sql)
        .map { it.trim() }
        .filter { it.isNotBlank() }
        .mapIndexed { i, s -> ScriptStatement(i + 1, s) }
