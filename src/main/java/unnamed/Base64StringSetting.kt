/*
 * Stores the string as "b64:" plus its Base64 encoding; reading decodes prefixed values and
 * returns unprefixed ones unchanged.
 */
package unnamed

/**
 * A string that is encoded in base64 format.
 * */
class Base64StringSetting(parent: FolderProperty?, key: String) : StringSetting(parent, key) {
	companion object {
		private val logger = ServiceLogger<Base64StringSetting>()
	}

	override fun markHidden(): Base64StringSetting {
		super.markHidden()
		return this
	}

	override fun toStored(value: String) =
		"b64:" + Base64Codec.encode(value)

	override fun fromStored(value: String): String {
		if (!value.startsWith("b64:"))
			return value // not encoded

		return try {
			// Drops the four-character prefix; a null result or a thrown error both yield an empty
			// string.
			Base64Codec.decode(value.substring(4)) ?: ""
		} catch (e: Exception) {
			logger.error(e) { "Error decoding the stored value of $fullKey" }
			""
		}
	}
}
