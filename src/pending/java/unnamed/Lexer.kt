package unnamed

import java.io.Reader

/** The editor's SQL lexer (SqlLexer2) started on [reader]: the form the splitters and tokenizers create it in. */
fun Lexer(reader: Reader): SqlLexer2 = SqlLexer2().apply { reset(reader) }
