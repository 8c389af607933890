package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.input.keyboard.Modifier
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination

/**
 * A [KeyCode] and the [Modifier]s held with it.
 *
 * [isTypable] is false for a letter, digit or symbol key that is held with no
 * modifier other than Shift.
 */
data class KeyChord(val code: KeyCode, val modifiers: Set<Modifier>) {
    /**
     * A chord that only types a character is not typable; any other key, or a character key held
     * with Ctrl, Alt or Meta, is.
     */
    val isTypable: Boolean
        get() {
            val symbolic = code.isLetterKey || code.isDigitKey || code in SYMBOL_KEYS
            // Shift alone still types a character, so it does not make the chord typable; an empty
            // set leaves a symbolic key untypable.
            return !symbolic || modifiers.any { it != Modifier.SHIFT }
        }

    /** The chord as text, e.g. "Ctrl + N". */
    fun describe(): String =
        (MODIFIER_ORDER.filter { it in modifiers }.map(MODIFIER_LABELS::getValue) +
                code.getName()).joinToString(" + ")

    companion object {
        // Labels follow this order whatever order the set holds, so equal chords always describe
        // alike.
        private val MODIFIER_ORDER = listOf(Modifier.CTRL, Modifier.ALT, Modifier.SHIFT, Modifier.META)

        private val MODIFIER_LABELS = mapOf(
            Modifier.CTRL to "Ctrl",
            Modifier.ALT to "Alt",
            Modifier.SHIFT to "Shift",
            Modifier.META to "Meta",
        )

        /**
         * The [KeyCode]s that print a character on most keyboard layouts
         * (space included).
         */
        private val SYMBOL_KEYS = setOf(
            KeyCode.SPACE, KeyCode.COMMA, KeyCode.PERIOD, KeyCode.SLASH, KeyCode.BACK_SLASH,
            KeyCode.SEMICOLON, KeyCode.COLON, KeyCode.QUOTE, KeyCode.QUOTEDBL,
            KeyCode.BACK_QUOTE, KeyCode.EQUALS, KeyCode.MINUS, KeyCode.PLUS,
            KeyCode.UNDERSCORE, KeyCode.OPEN_BRACKET, KeyCode.CLOSE_BRACKET,
            KeyCode.BRACELEFT, KeyCode.BRACERIGHT, KeyCode.LEFT_PARENTHESIS,
            KeyCode.RIGHT_PARENTHESIS, KeyCode.LESS, KeyCode.GREATER, KeyCode.AMPERSAND,
            KeyCode.ASTERISK, KeyCode.AT, KeyCode.CIRCUMFLEX, KeyCode.DOLLAR,
            KeyCode.EURO_SIGN, KeyCode.EXCLAMATION_MARK, KeyCode.INVERTED_EXCLAMATION_MARK,
            KeyCode.NUMBER_SIGN, KeyCode.MULTIPLY, KeyCode.ADD, KeyCode.SUBTRACT,
            KeyCode.DECIMAL, KeyCode.DIVIDE, KeyCode.SEPARATOR,
        )

        /**
         * A JavaFX [KeyCodeCombination] folded into a [KeyChord]; the combination's
         * shortcut modifier becomes [modifier].
         */
        fun chordOf(combination: KeyCodeCombination, modifier: Modifier): KeyChord {
            // Several JavaFX modifiers can land on the same Modifier, and the set keeps just one.
            val modifiers = linkedSetOf<Modifier>()
            if (combination.shift == KeyCombination.ModifierValue.DOWN) modifiers += Modifier.SHIFT
            if (combination.control == KeyCombination.ModifierValue.DOWN) modifiers += Modifier.CTRL
            if (combination.alt == KeyCombination.ModifierValue.DOWN) modifiers += Modifier.ALT
            if (combination.meta == KeyCombination.ModifierValue.DOWN) modifiers += Modifier.META
            // The shortcut comes last and may repeat a modifier already added, which the set
            // absorbs.
            if (combination.shortcut == KeyCombination.ModifierValue.DOWN) modifiers += modifier
            return KeyChord(combination.code, modifiers)
        }
    }
}
