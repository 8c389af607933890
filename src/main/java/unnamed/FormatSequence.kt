/*
 * Splits SQL source text into statements lazily, yielding each one as soon as its end is found.
 * Tokens from Lexer are copied into an output buffer with the source gap before each, and lastPos
 * marks how far the source has been consumed. Semicolons, GO, slash terminators and the end of
 * input close a statement, which buildStatement turns into a SplitStatement or drops when it
 * returns null. Local state tracks parentheses, the tag from findDollarQuoteTag and whether a
 * block body is open, so that semicolons inside those do not split.
 */
package unnamed

import java.io.IOException
import java.io.StringReader

internal class FormatSequence(
    private val source: String,
    private val formatter: SqlStatementSplitter,
) {
    /** The statements of [source], split as they are read. */
    fun iterator(): Iterator<SplitStatement> = sequence { runSequence() }.iterator()

    /**
     * All state is local here, so each iterator call starts again from offset 0 with nothing
     * carried over.
     */
    suspend fun SequenceScope<SplitStatement>.runSequence() {
        val output = StringBuilder()
        // Offset of the first kept token of the current statement, or -1 while only gaps or
        // skipped comments have been read.
        var startOffset = -1

        // End of the last consumed token; text from here to the next token is appended as its
        // leading gap.
        var lastPos = 0

        // Set after a semicolon inside a block; holds the gap and plain comments that follow until
        // the next token decides whether the block continues.
        var pendingBuffer: StringBuilder? = null
        var blockStartOffset = -1
        // While non-null, semicolons are copied into the statement, GO is not a separator and
        // words are not classified.
        var firstKeyword: String? = null
        var parenDepth = 0
        var firstWord: String? = null
        val headerWords = mutableListOf<String>()
        var inBlock = false

        // Leaves lastPos, pendingBuffer and blockStartOffset untouched; callers set those
        // themselves.
        fun resetStatement() {
            output.clear()
            startOffset = -1
            firstKeyword = null
            parenDepth = 0
            firstWord = null
            headerWords.clear()
            inBlock = false
        }

        try {
            val lexer = Lexer(StringReader(source))
            while (true) {
                val token = lexer.nextToken() ?: break
                val text = source.substring(token.start, token.start + token.length)
                // A slash terminator before this token closes the current statement.
                val slashTermEnd = if (formatter.isPlSqlEnabled) {
                    formatter.findSlashTerminator(source, lastPos, token.start)
                } else {
                    -1
                }
                // A pending block semicolon is restored as ";" while its held text is dropped, and
                // lastPos jumps past the terminator so it never reaches the next statement.
                if (slashTermEnd >= 0) {
                    if (pendingBuffer != null) {
                        output.append(";")
                        pendingBuffer = null
                    }
                    formatter.buildStatement(output, startOffset)?.let { yield(it) }
                    resetStatement()
                    lastPos = slashTermEnd
                }

                val between = source.substring(lastPos, token.start)
                val endOffset = token.start + token.length

                // While firstKeyword is null, a non-operator token reading GO in any case, blanks
                // ignored, takes the else branch as a batch separator.
                if (firstKeyword != null || token.type == TokenType2.OPERATOR || !text.trim().equals("GO", ignoreCase = true)) {
                    if (token.type == TokenType2.OPERATOR && text == ";") {
                        output.append(between)
                        // The semicolon itself is not appended; moving lastPos past it keeps it
                        // out of the next gap.
                        lastPos = endOffset

                        // At top level a semicolon ends a plain statement or is held inside a
                        // block; within parentheses or a tag it stays as text.
                        if (firstKeyword == null && parenDepth <= 0) {
                            if (inBlock) {
                                pendingBuffer = StringBuilder()
                                blockStartOffset = token.start
                            } else {
                                formatter.buildStatement(output, startOffset)?.let { yield(it) }
                                resetStatement()
                            }
                        } else {
                            output.append(";")
                        }
                        continue
                    }
                    // After a semicolon inside a block, blank text and plain comments are held back
                    // until the next token shows whether the block goes on.
                    val pending = pendingBuffer
                    if (pending != null) {
                        val trimmed = text.trim()
                        if (trimmed.isEmpty()) {
                            pending.append(between).append(text)
                            lastPos = endOffset
                            continue
                        } else if (token.type == TokenType2.COMMENT && !formatter.isConditionalComment(trimmed)) {
                            pending.append(between).append(text)
                            lastPos = endOffset
                            continue
                        } else {
                            pendingBuffer = null
                            if (token.type == TokenType2.COMMENT) {
                                // A conditional comment closes the block statement without the
                                // held semicolon, then falls through to start the next statement.
                                formatter.buildStatement(output, startOffset)?.let { yield(it) }
                                resetStatement()
                            } else {
                                val word = trimmed.lowercase()
                                // A statement keyword means the block ended at the semicolon; any
                                // other token restores the semicolon and held text and the block
                                // goes on.
                                if (word in SqlStatementSplitter.statementKeywords) {
                                    formatter.buildStatement(output, startOffset)?.let { yield(it) }
                                    resetStatement()
                                } else {
                                    if (startOffset == -1) startOffset = blockStartOffset
                                    output.append(";").append(pending)
                                }
                            }
                        }
                    }

                    // Plain comments before a statement's first token are dropped and only advance
                    // lastPos; conditional comments are kept.
                    if (startOffset == -1 && token.type == TokenType2.COMMENT &&
                        !formatter.isConditionalComment(text.trim())
                    ) {
                        lastPos = endOffset
                        continue
                    }

                    if (token.type != TokenType2.COMMENT && token.type != TokenType2.STRING && text.isNotBlank()) {
                        val word = text.trim()
                        // Read before the tag update, so the tokens that open and close the tag
                        // both skip word classification.
                        val inContinuation = firstKeyword != null
                        if (formatter.oracleDialect && word.indexOf('$') >= 0) {
                            firstKeyword = formatter.findDollarQuoteTag(word, firstKeyword)
                        }
                        if (!inContinuation && firstKeyword == null) {
                            if (word == "(") {
                                parenDepth++
                            } else if (word == ")") {
                                // Clamped at zero so a stray ')' does not cancel a later '(' and
                                // let semicolons inside it split.
                                parenDepth = maxOf(0, parenDepth - 1)
                            } else {
                                val lower = word.lowercase()
                                // Checked before adding, and one token may add several words, so
                                // headerWords can exceed six.
                                if (formatter.isPlSqlEnabled && headerWords.size < 6 && !inBlock) {
                                    headerWords.addAll(SqlStatementSplitter.whitespaceRegex.split(lower, 0))
                                    if (StatementClassifier.isCreateObjectStatement(headerWords)) {
                                        inBlock = true
                                    }
                                }
                                if (firstWord == null) {
                                    firstWord = lower
                                } else if (lower == "begin" || firstWord in SqlStatementSplitter.blockKeywords) {
                                    inBlock = true
                                }
                            }
                        }
                    }

                    // Strings and conditional comments can start a statement too, since only
                    // blankness is checked.
                    if (startOffset == -1 && text.isNotBlank()) {
                        startOffset = token.start
                    }
                    output.append(between).append(text)
                    lastPos = endOffset
                } else {
                    // A GO batch separator closes the current statement.
                    pendingBuffer = null
                    formatter.buildStatement(output, startOffset)?.let { yield(it) }
                    resetStatement()
                    lastPos = endOffset
                }
            }
            // A block still open at the end gets its held semicolon back only when PL/SQL is
            // enabled; the held text is not appended.
            if (formatter.isPlSqlEnabled && pendingBuffer != null) {
                output.append(";")
            }
            formatter.buildStatement(output, startOffset)?.let { yield(it) }
        } catch (e: IOException) {
            // A read failure is logged and ends the sequence after the statements already yielded.
            SqlStatementSplitter.logger.error(e)
        }
    }
}
