/*
 * Gives a character range of a line a token style; the end is exclusive.
 */
package unnamed

class StyledRange(val start: Int, val end: Int, val style: TokenKind)
