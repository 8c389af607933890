/*
 * A ContentPart that carries text, plus a flag that marks it as media text.
 */
package unnamed

data class TextPiece(val text: String, val isMediaText: Boolean) : ContentPart
