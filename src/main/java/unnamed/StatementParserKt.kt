package unnamed

/**
 * Splits [sql] into statements with [SqlSplitter], then turns each piece into a
 * [ScriptStatement]: trimmed, blanks dropped, indexed from 1.
 */
fun parseStatements(sql: String, delimiter: String): List<ScriptStatement> =
    SqlSplitter.splitSql(sql, delimiter)
        .map { it.trim() }
        .filter { it.isNotBlank() }
        .mapIndexed { i, s -> ScriptStatement(i + 1, s) }
