package unnamed

import javafx.scene.input.KeyCode

/**
 * The text characters that need Shift to produce on a US layout; letters
 * are recognised by case instead.
 */
private val SHIFTED_SYMBOLS = "~!@#\$%^&*()_+{}|:\"<>?".map { it.toString() }.toSet()


/**
 * The text split into single code points, except that "\r\n" is kept
 * together as one element.
 */
fun splitGraphemes(string: String): List<String> {
    val clusters = mutableListOf<String>()
    var i = 0
    while (i < string.length) {
        val length = when {
            // "\r\n" is checked before code points so a Windows line break becomes one Enter and
            // not two.
            string.startsWith("\r\n", i) -> 2
            else -> Character.charCount(Character.codePointAt(string, i))
        }
        // A surrogate pair counts as two chars, which keeps both halves in one element.
        clusters += string.substring(i, i + length)
        i += length
    }
    return clusters
}


/**
 * Keyboard key for a text: tab, line breaks and space directly, anything else
 * by its upper-cased key name, or [KeyCode.UNDEFINED] when no key has that name.
 */
fun keyCodeOf(text:String): KeyCode =
    when(text) {
        "\t" -> KeyCode.TAB
        "\n", "\r", "\r\n" -> KeyCode.ENTER
        " " -> KeyCode.SPACE
        else -> KeyCode.getKeyCode(text.uppercase()) ?: KeyCode.UNDEFINED
    }


/** The Enter key's token is "\r"; any other key keeps its text. */
fun encodeEnter(text:String, keyCode:KeyCode): String =
    if (keyCode == KeyCode.ENTER) "\r" else text


/**
 * True when the text starts with an upper-case character or is one of the
 * shifted symbols.
 */
fun isShiftedText(text:String): Boolean =
    Character.isUpperCase(Character.codePointAt(text, 0)) || SHIFTED_SYMBOLS.contains(text)
