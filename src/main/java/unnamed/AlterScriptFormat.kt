/*
 * Builds text from an alter script: the remaining statements joined by blank lines, and a
 * statement report that adds the database error only when it is non-blank.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.AlterScript

/**
 * Skips indices 0 through fromIndex, so fromIndex -1 keeps every statement and 0 starts at the
 * second.
 */
fun joinStatementsFrom(
    alterScript: AlterScript,
    fromIndex: Int
): String = alterScript.statements
    .drop(
        fromIndex + 1
    )
    .joinToString(
        "\n\n"
    ) {
        it.getSQLWithTerminator(
            alterScript.dbId
        )
    }

fun buildStatementReport(
    executedSql: String,
    errorMessage: String
): String =
    if (errorMessage.isBlank()) {
        "Statement:\n$executedSql"
    } else {
        "Statement:\n$executedSql\n\nDatabase error:\n$errorMessage"
    }
