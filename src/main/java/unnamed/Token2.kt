package unnamed

import java.util.Locale

/**
 * Start and end are offsets into the text passed to the tokenizer, with end exclusive.
 */
class Token2 internal constructor(
    val text: String,
    val tokenType: TokenType2,
    val start: Int,
    val end: Int,
    hashPrefixed: Boolean,
) {
    /**
     * Lowercased once with the root locale, so the result does not depend on the default locale
     * (Turkish dotless i, for example).
     */
    private val lowercase: String = text.lowercase(Locale.ROOT)
    /** True when the character just before the token in the SQL text is `#`. */
    val hashPrefixed: Boolean = hashPrefixed

    val isOperator: Boolean
        get() = tokenType === TokenType2.OPERATOR

    val isNumber: Boolean
        get() = tokenType === TokenType2.NUMBER

    /** True for a string token that does not start with a double quote. */
    val isUnquotedString: Boolean
        get() = tokenType === TokenType2.STRING && !text.startsWith("\"")

    /** True for an identifier-like token, whether quoted or spelled as a known keyword. */
    val isName: Boolean
        get() = tokenType === TokenType2.IDENTIFIER ||
            tokenType === TokenType2.KEYWORD ||
            tokenType === TokenType2.STRING && text.startsWith("\"")

    /** The token text lowercased. */
    fun lower(): String = lowercase

    /**
     * Strips quoting through the shared unquote helper, so a quoted name compares equal to its
     * bare spelling.
     */
    fun normalized(): String = text.unquote()

    override fun toString(): String = "$tokenType[$text]"
}
