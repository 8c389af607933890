/*
 * Quotes SQL identifiers and parses CREATE TABLE text: it finds the first such statement in a
 * script, takes out the table name, and splits the parenthesized body into top-level items. All
 * parsing moves a SqlTokenizer2 position by hand between peeks and token reads. parseIdentifier
 * tells column entries from table constraints by their leading keyword.
 */
package unnamed

object SqlIdentifiers {
    /** The object itself, for callers that read it as a shared instance. */
    val instance: SqlIdentifiers get() = this

    fun quote(identifier: String): String = quoteIdentifier(identifier)

    fun quoteIdentifier(identifier: String): String {
        // Embedded double quotes are doubled, so a"b becomes "a""b".
        return "\"" + identifier.replace("\"", "\"\"") + "\""
    }

    fun findCreateTableStatement(script: String): String? {
        // Split as runSequence splits: a ';' in a block comment or a [bracketed] name does not split.
        return sequence { runSequence(script) }.map { it.trim() }.firstNotNullOfOrNull { token ->
            token.takeIf { parseCreateTable(it) != null }
        }
    }

    fun parseCreateTable(statement: String): CreatedTable? {
        val tokenizer = SqlTokenizer2(statement)
        tokenizer.skipIgnorable()
        if (!tokenizer.readWord().equals("CREATE", ignoreCase = true)) return null
        tokenizer.skipIgnorable()
        if (!tokenizer.readWord().equals("TABLE", ignoreCase = true)) return null
        tokenizer.skipIgnorable()
        // IF NOT EXISTS is optional, so when the three words don't match the position is rewound
        // and the name is read from there.
        val ifNotExistsStart = tokenizer.position
        if (!tokenizer.readWords(3).equals("IF NOT EXISTS", ignoreCase = true)) {
            tokenizer.position = ifNotExistsStart
        }
        tokenizer.skipIgnorable()
        var tableName = tokenizer.nextToken() ?: return null
        tokenizer.skipIgnorable()
        // A dot means the first token was a schema, and the token after it replaces it as the
        // name: s.t gives t.
        if (tokenizer.peek() == '.') {
            tokenizer.position++
            tokenizer.skipIgnorable()
            tableName = tokenizer.nextToken() ?: return null
        }
        return CreatedTable(
            name = tableName,
            definition = statement.substring(tokenizer.position).trim()
        )
    }

    fun parseTableBody(definition: String): TableBody? {
        val tokenizer = SqlTokenizer2(definition)
        while (!tokenizer.isAtEnd && tokenizer.peek() != '(') {
            tokenizer.skipToken()
        }
        if (tokenizer.isAtEnd) return null

        // head keeps everything up to and including the opening parenthesis.
        val intro = definition.substring(0, tokenizer.position + 1)
        tokenizer.position++
        val parts = mutableListOf<String>()
        var tokenStart = tokenizer.position
        var depth = 0

        while (!tokenizer.isAtEnd) {
            // Only commas at depth 0 split items, so DECIMAL(10,2) stays one item. Other text is
            // passed by skipToken.
            when (tokenizer.peek()) {
                '(' -> {
                    depth++
                    tokenizer.position++
                }

                ')' -> {
                    if (depth == 0) {
                        parts.add(definition.substring(tokenStart, tokenizer.position).trim())
                        // tail starts at the closing parenthesis. Empty items, such as one after a
                        // trailing comma, are dropped.
                        return TableBody(
                            head = intro,
                            items = parts.filter { it.isNotEmpty() },
                            tail = definition.substring(tokenizer.position)
                        )
                    }
                    depth--
                    tokenizer.position++
                }

                ',' -> {
                    if (depth == 0) {
                        parts.add(definition.substring(tokenStart, tokenizer.position).trim())
                        tokenStart = tokenizer.position + 1
                    }
                    tokenizer.position++
                }

                else -> tokenizer.skipToken()
            }
        }
        // The body never closed at depth 0, so there is nothing to return.
        return null
    }

    fun parseIdentifier(statement: String): String? {
        val tokenizer = SqlTokenizer2(statement)
        tokenizer.skipIgnorable()
        val keywordStart = tokenizer.position
        val firstKeyword = tokenizer.readWord().uppercase()
        // Table constraints start with these keywords and carry no column name.
        if (firstKeyword in constraintKeywords) return null
        tokenizer.position = keywordStart
        return tokenizer.nextToken()
    }

    @JvmStatic
    val quoteChars = setOf('"', '\'', '`')

    private val constraintKeywords = setOf("CONSTRAINT", "PRIMARY", "UNIQUE", "CHECK", "FOREIGN")
}
