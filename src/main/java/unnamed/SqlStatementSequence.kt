/*
 * Splits SQL text into statements at semicolons. The tokenizer steps over comments, quoted values
 * and bracketed names as whole units, so a semicolon inside them does not split.
 */
package unnamed

import kotlin.sequences.SequenceScope

suspend fun SequenceScope<String>.runSequence(sql: String) {
    val tokenizer = SqlTokenizer2(sql)
    var start = 0
    var needsSemicolon = false

    while (true) {
        when {
            // Steps past the semicolon that was just found, so the next statement starts after it.
            needsSemicolon -> {
                tokenizer.position++
                start = tokenizer.position
                needsSemicolon = false
            }
            tokenizer.isAtEnd -> break
            tokenizer.peek() == ';' -> {
                yield(sql.substring(start, tokenizer.position))
                needsSemicolon = true
            }
            else -> {
                tokenizer.skipToken()
                needsSemicolon = false
            }
        }
    }

    // Always yields the rest: for "a;b" that gives "a" then "b", and for "a;" it gives "a" then an
    // empty string.
    yield(sql.substring(start))
}
