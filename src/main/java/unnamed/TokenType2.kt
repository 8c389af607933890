package unnamed

/**
 * Kind of a lexer token; the code editor paints each kind in its own colour, the numbered kinds
 * being the lexers' second (and third) shade of the same kind.
 */
enum class TokenType2 {
    KEYWORD,
    KEYWORD2,
    IDENTIFIER,
    STRING,
    STRING2,
    NUMBER,
    OPERATOR,
    DELIMITER,
    BACKSLASH,
    COMMENT,
    COMMENT2,
    TYPE,
    TYPE2,
    TYPE3,
    REGEX,
    REGEX2,
    VARIABLE,
    TEMPLATE,
}
