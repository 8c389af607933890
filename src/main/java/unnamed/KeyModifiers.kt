package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.input.keyboard.Modifier
import javafx.scene.input.KeyCode

/**
 * The modifier keys held down during a synthetic mouse event.
 */
data class KeyModifiers(
    val shift: Boolean,
    val control: Boolean,
    val alt: Boolean,
    val meta: Boolean,
) {
    /** These modifiers with [modifier] held down as well. */
    fun withModifier(modifier: Modifier): KeyModifiers = when (modifier) {
        Modifier.SHIFT -> copy(shift = true)
        Modifier.CTRL -> copy(control = true)
        Modifier.ALT -> copy(alt = true)
        Modifier.META -> copy(meta = true)
    }

    companion object {
        fun none(): KeyModifiers = KeyModifiers(shift = false, control = false, alt = false, meta = false)

        fun of(modifiers: Collection<Modifier>): KeyModifiers =
            modifiers.fold(none()) { held, modifier -> held.withModifier(modifier) }

        /** The modifiers among [keys]; other keys are not modifiers and are left out. */
        fun from(keys: Set<KeyCode>): KeyModifiers = KeyModifiers(
            shift = KeyCode.SHIFT in keys,
            control = KeyCode.CONTROL in keys,
            alt = KeyCode.ALT in keys,
            meta = KeyCode.META in keys || KeyCode.COMMAND in keys,
        )
    }
}
