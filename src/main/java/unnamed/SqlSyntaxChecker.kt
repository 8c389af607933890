/*
 * Runs a lightweight structural check on the SQL around the caret, only for SQL editors whose
 * check is not suppressed. checkSql clears old errors and expands a TextSelection backward from
 * the caret. reportIssue then passes the selection's text to findIssue. Any issue is marked at the
 * selection's start position, not at the place in the text where it arose.
 */
package unnamed

object SqlSyntaxChecker : (CodeEditor2) -> Unit {
    fun checkSql(editor: CodeEditor2) {
        if (editor.language == SyntaxLanguage.SQL && !editor.isCheckSuppressed) { editor.clearErrors()
            if (!editor.model.isEmpty()) {
                val selection = TextSelection(editor.model)
                selection.expandBackward(editor.caretPosition)
                if (!selection.isValid()) return
                reportIssue(editor, selection.toText(), selection.start.line, selection.start.column) } }
    }

    /**
     * The highlight is at least one column: an issue of length 2 at column 4 marks columns 4 to 6.
     */
    fun reportIssue(editor: CodeEditor2, sql: String, line: Int, column: Int) { val issue = findIssue(sql)
        if (issue != null) {
            val highlightLength = issue.highlightLength.coerceAtLeast(1)
            val end = column + highlightLength
            editor.addError(line, column, end, issue.message, false) } }

    // Scans quotes, comments and parentheses to find the first obvious structural error.
    fun findIssue(sql: String): SyntaxIssue? { if (sql.isBlank()) return null
        var i = 0
        var line = 0
        var column = 0
        var commentDepth = 0
        var inString = 0
        var inQuotedIdentifier = 0
        var parenDepth = 0
        while (i < sql.length) { val charAt = sql[i]
            if (commentDepth > 0) { if (charAt == '*' && (1 + i) < sql.length && sql[1 + i] == '/') {
                    commentDepth--
                    i += 2
                    column += 2
                    continue } }
            else { if (inString == 0 && inQuotedIdentifier == 0 && charAt == '/' && (1 + i) < sql.length && sql[1 + i] == '*') {
                    commentDepth++
                    i += 2
                    column += 2
                    // A "--" comment skips up to the newline without consuming it, so the newline
                    // still advances line.
                    continue } ;if (inString == 0 && inQuotedIdentifier == 0 && charAt == '-' && (1 + i) < sql.length && sql[1 + i] == '-') {
                    while (i < sql.length && sql[i] != '\n') { i++ }
                    continue
                } ; if (inQuotedIdentifier == 0 && commentDepth == 0 && charAt == '\'') {
                    // A doubled quote inside a string is an escaped quote, so the string stays
                    // open: in 'it''s' the string closes only at the last quote.
                    if (inString != 0 && (1 + i) < sql.length && sql[1 + i] == '\'') {
                        i += 2
                        column += 2
                        continue } ; inString = (if (inString == 0) 1 else 0) } else if (inString == 0 &&
                    commentDepth == 0 && charAt == '"') inQuotedIdentifier = (if (inQuotedIdentifier == 0) 1 else 0)
                else if (inString == 0 && inQuotedIdentifier == 0 && commentDepth == 0) { when (charAt) {
                        '(' -> { parenDepth++ }
                        ')' -> { parenDepth--
                            if (parenDepth < 0) return SyntaxIssue("Unmatched ')'", 1) } } } }
            ;if (charAt == '\n') { line++; column = 0 } else { column++ }; i++ }
        return if (inString != 0) SyntaxIssue("Unclosed string literal", 1)
        else if (inQuotedIdentifier != 0) SyntaxIssue("Unclosed quoted identifier", 1)
        else if (commentDepth > 0) SyntaxIssue("Unclosed block comment", 2)
        else if (parenDepth > 0) SyntaxIssue("Unmatched '('", 1) else null }

    override fun invoke(editor: CodeEditor2) { checkSql(editor) }
}
