/*
 * Parses license key text once LicenseFileValidator accepts it, sending text with a line starting
 * "ID=" to primaryReader and any other text to fallbackReader.
 */
package unnamed

class ResourceResolver(
    private val primaryReader: LicenseParser,
    private val fallbackReader: LicenseKeyParser,
) {
    fun read(text: String): LicenseInfo3 = if (!LicenseFileValidator.isWellFormedLicense(text)) {
        throw IllegalArgumentException("the license key text is incomplete: it lacks its LICENSE_DATA or SIGNATURE line")
    } else if (hasIdLine(text)) {
        primaryReader.parse(text)
    } else {
        fallbackReader.parse(text)
    }

    private fun hasIdLine(text: String): Boolean = text.lineSequence().any { it.startsWith("ID=") }
}
