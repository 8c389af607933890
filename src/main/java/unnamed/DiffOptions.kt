package unnamed

import java.io.Reader

/**
 * Base of the editor's generated lexers (SqlLexer2): reads a stream and hands out one token at a
 * time, positioned at [getOffset] and [getMatchLength] characters long.
 */
abstract class DiffOptions {
    /** Offset in the stream of the token being matched. */
    abstract fun getOffset(): Int

    abstract fun getMatchLength(): Int

    /** Starts over on a new stream, in the initial lexical state. */
    abstract fun reset(reader: Reader)

    /** The next token, or null at the end of the stream. */
    abstract fun nextToken(): IndexedPayload?

    /** The token just matched, of the given kind and bracket value. */
    @JvmOverloads
    protected fun token(type: TokenType2, pair: Int = 0): IndexedPayload =
        IndexedPayload(type, getOffset(), getMatchLength(), pair)
}
