package unnamed

/**
 * Reads the `NAME=value` lines of a license key text into a map. Blank lines and lines starting
 * with `#` (comments and the `###` markers) are skipped; a name may hold spaces, such as
 * `ISSUE DATE`, and the value is everything after the first `=`.
 */
object LicenseTextFormat {
    fun parse(licenseText: String): Map<String, String> =
        licenseText.lineSequence()
            .map { it.trim() }
            .filter { it.isNotEmpty() && !it.startsWith("#") && it.contains('=') }
            .associate { it.substringBefore('=').trim() to it.substringAfter('=').trim() }
}
