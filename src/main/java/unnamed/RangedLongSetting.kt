/*
 * Holds a long setting clamped to [min, max]: every assignment is coerced into range and calls
 * notifyChanged only when the stored value actually changes. load reads the property under
 * fullKey, skipping blank or non-numeric entries, and on the initial load also records the result
 * as the default that revert and isDefault compare against.
 */
package unnamed

import java.util.Properties

/**
 * Represents a long in a given range.
 * */
class RangedLongSetting internal constructor(
	parent: FolderProperty,
	key: String,
	private val min: Long,
	private val max: Long,
) : Setting(parent, key, java.lang.Long.TYPE) {
	companion object {
		private val logger = ServiceLogger<RangedLongSetting>()
	}

	var value: Long = 0
		set(newValue) {
			// With min 1 and max 10, assigning 42 stores 10.
			val coerced = newValue.coerceIn(min, max)
			if (field != coerced) {
				field = coerced
				notifyChanged()
			}
		}

	var defaultValue: Long = 0
		private set

	override fun markHidden(): RangedLongSetting {
		super.markHidden()
		return this
	}

	override fun revert() {
		value = defaultValue
	}

	override fun load(properties: Properties, initial: Boolean) {
		val stored = properties.getProperty(fullKey)
		if (stored.isNullOrBlank()) return // no stored value

		val number = try { stored.toLong() }
		catch (e: NumberFormatException) {
			logger.error(e) { "[$fullKey] is not a number [$stored]; this value will be ignored" }
			return
		}

		value = number
		if (initial)
			defaultValue = value
	}

	override fun getBoxedValue(): Long =
		value

	override fun isDefault(): Boolean =
		value == defaultValue

	override fun store(properties: Properties, initial: Boolean) {
		if (shouldStore(initial))
			properties.put(fullKey, value.toString())
	}
}
