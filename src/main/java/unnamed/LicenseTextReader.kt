package unnamed

/**
 * Stand-in for the reader of the fields of a license key text that carries an `ID=` line. Those
 * fields are read with the build's license text secret, which the code hides from a reader; this
 * build does not decode it. The stand-in holds no secret: every read refuses with
 * [LicenseParser.UNREADABLE_KEY], so no field of such a key is ever read or shown.
 */
class LicenseTextReader(secret: String, requiredFields: Set<String>, allFieldNames: Set<String>) {
    fun parseLicenseKey(text: String): Map<String, String> = throw IllegalArgumentException(LicenseParser.UNREADABLE_KEY)

    fun parseFields(text: String): Map<String, String> = parseLicenseKey(text)

    operator fun get(text: String): Map<String, String> = parseLicenseKey(text)
}
