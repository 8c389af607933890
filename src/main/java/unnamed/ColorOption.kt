/*
 * Holds a JavaFX Color setting with a separate default, read from and written to Properties under
 * the full key plus ".color". Loading parses hex text prefixed with '#', logs and skips any text
 * that Color.web rejects, and copies the loaded color into the default when reading default
 * properties. Storing writes hex text only when shouldStore allows it.
 */
package unnamed

import java.util.Properties
import javafx.scene.paint.Color
import org.apache.logging.log4j.LogManager

class ColorOption(parent: FolderProperty, key: String, initialColor: Color) :
    Setting(parent, key, Color::class.java) {
    private var color: Color = initialColor
    private var defaultColor: Color = initialColor

    fun getValue(): Color {
        return color
    }

    fun setValue(value: Color) {
        if (color != value) {
            this.color = value
            notifyChanged()
        }
    }

    fun getDefaultValue(): Color {
        return defaultColor
    }

    fun setDefaultValue(value: Color) {
        defaultColor = value
    }

    override fun load(props: Properties, isDefaults: Boolean) {
        // A blank or absent entry leaves the current color untouched.
        val colorValue = props.getProperty(getFullKey() + ".color")
        if (colorValue.isNullOrBlank()) {
            return
        }
        val newColor: Color = try {
            // The stored text has no leading '#', so "ff0000" is read as "#ff0000".
            Color.web("#" + colorValue)!!
        } catch (e: IllegalArgumentException) {
            logger.error(e) { invalidColorMessage(colorValue) }
            return
        }
        this.setValue(newColor)
        // The default follows the loaded value only for default properties, so isDefault compares
        // user values against it.
        if (isDefaults) {
            this.setDefaultValue(this.getValue())
        }
    }

    override fun getValueKey(): String {
        return getFullKey() + ".color"
    }

    override fun store(props: Properties, isDefaults: Boolean) {
        if (shouldStore(isDefaults)) {
            props.put(getFullKey() + ".color", ColorUtils.toHex(getValue()))
        }
    }

    override fun getBoxedValue(): Any = getValue()

    override fun isDefault(): Boolean {
        return getValue() == getDefaultValue()
    }

    private fun invalidColorMessage(value: String?): String {
        return "[" + getFullKey() + "] is not a color [" + value + "]; this value will be ignored"
    }

    companion object {
        private val logger: ServiceLogger = ServiceLogger(
            LogManager.getLogger(
                classNameOf(
                    Companion::class.java
                )
            )
        )
    }
}
