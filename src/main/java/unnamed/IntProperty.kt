/*
 * Holds an integer setting kept within minValue..maxValue. setValue clamps input and calls
 * notifyChanged only on a real change. An internal load also sets the saved baseline that revert
 * and isDefault compare against, and store writes the value when shouldStore allows.
 */
package unnamed

import java.util.Properties
import org.apache.logging.log4j.LogManager

class IntProperty(
	parent: FolderProperty,
	name: String,
	val minValue: Int,
	val maxValue: Int
) : Setting(parent, name, Int::class.java) {
	companion object {
		private val LOGGER = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
	}

	private var value = minValue
	private var savedValue = minValue
	fun getValue() = value
	fun getSavedValue() = savedValue

	fun setValue(value: Int) {
		// For example, with range 0..10, 12 becomes 10 and -3 becomes 0.
		val clamped = value.coerceIn(minValue, maxValue)
		if (this.value != clamped) {
			this.value = clamped
			notifyChanged()
		}
	}

	fun withKey(value: String): IntProperty {
		overrideKey(value)
		return this
	}

	override fun revert() {
		setValue(savedValue)
	}

	fun withDefault(): IntProperty {
		super.markHidden()
		return this
	}

	override fun markHidden(): Setting = withDefault()

	override fun load(properties: Properties, internal: Boolean) {
		val raw = properties.getProperty(valueKey)
		// A missing or blank entry leaves the current value unchanged.
		if (raw.isNullOrBlank()) return
		val parsed = try {
			raw.toInt()
		} catch (e: NumberFormatException) {
			LOGGER.error(e) { "[${valueKey}] is not a number [$raw]; this value will be ignored" }
			return
		}
		setValue(parsed)
		// Saves the clamped value, not the raw parsed number.
		if (internal) savedValue = value
	}

	override fun isDefault() = value == savedValue

	override fun store(properties: Properties, internal: Boolean) {
		if (shouldStore(internal))
			properties.put(valueKey, value.toString())
	}

	override fun getBoxedValue(): Any =
		value
}
