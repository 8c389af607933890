/*
 * Assigns each TokenKind a fixed Int color constant.
 */
package unnamed

object TokenColors {
    /**
     * The when is an expression with no else, so every TokenKind value needs a branch here.
     */
    fun colorOf(kind: TokenKind) = when (kind) {
        TokenKind.PLAIN -> 0x2E383F
        TokenKind.KEYWORD -> 0x1A3989
        TokenKind.STRING -> 0x18573B
        TokenKind.COMMENT -> 0x8C8C8C
        TokenKind.NUMBER -> 0xC46D13
        TokenKind.TYPE -> 0x7D00A3
        TokenKind.REGEX -> 0x660E7A
        TokenKind.VARIABLE -> 0x00777C
        TokenKind.TEMPLATE -> 0xA8327F }
}
