package unnamed

import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader

/**
 * The editor's SQL lexer (SqlLexer2) run over one stream, as the splitters, tokenizers and the
 * lexer runner create it: each [nextToken] (or [next]) hands out the next token, null at the end.
 */
class Lexer(reader: Reader) {
    constructor(input: InputStream) : this(InputStreamReader(input))

    private val lexer = SqlLexer2().apply { reset(reader) }

    fun nextToken(): IndexedPayload? = lexer.nextToken()

    fun next(): IndexedPayload? = nextToken()
}
