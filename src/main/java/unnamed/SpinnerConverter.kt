package unnamed

import javafx.scene.control.Spinner
import javafx.util.StringConverter

/** Parses spinner text; anything but a positive integer keeps the spinner's current value. */
class SpinnerConverter(private val spinner: Spinner<Int>) : StringConverter<Int?>() {
    override fun toString(value: Int?): String = value?.toString().orEmpty()

    override fun fromString(s: String?): Int =
        s?.trim()?.toIntOrNull()?.takeIf { it >= 1 } ?: spinner.value
}
