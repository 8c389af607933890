/*
 * Recognizes a CREATE header for a routine or a TYPE/PACKAGE BODY from its tokens, and an
 * Oracle-compatible or AWS dialect from the SQL text.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms

object StatementClassifier {
    /**
     * Expects lowercase tokens, because every match is exact.
     */
    internal fun isCreateObjectStatement(tokens: List<String>): Boolean {
        if (tokens.firstOrNull() != "create") return false
        var kindIndex = 1
        if (tokens.getOrNull(kindIndex) == "or" && tokens.getOrNull(kindIndex + 1) == "replace") {
            kindIndex += 2
        }
        if (tokens.getOrNull(kindIndex) == "editionable" || tokens.getOrNull(kindIndex) == "noneditionable") {
            kindIndex += 1
        }
        val kind = tokens.getOrNull(kindIndex) ?: return false
        // The kind must be the last token or be followed only by body, so [create, or, replace,
        // package, body] gives kindIndex 3 and size 5 and returns true, while [create, procedure,
        // foo] returns false.
        return (tokens.size == kindIndex + 1 && kind in SqlStatementSplitter.routineKeywords) ||
            (tokens.size == kindIndex + 2 && kind in SqlStatementSplitter.typeKeywords && tokens[kindIndex + 1] == "body")
    }

    internal fun isOracleFamily(sqlText: String): Boolean = when (Dbms.c(sqlText)) {
        is OracleCompatibleDbms, is AwsDbmsBase -> true
        else -> false
    }
}
