package unnamed

/**
 * A token the editor's lexer found: its kind, its start offset in the lexed text, its length,
 * and its bracket value (positive opens a pair, the same value negated closes it, 0 for none).
 */
class IndexedPayload(
    @JvmField val type: TokenType2,
    @JvmField val start: Int,
    @JvmField val length: Int,
    @JvmField val pair: Int = 0,
) {
    val end: Int get() = start + length

    override fun toString(): String = "$type[$start,$length]"
}
