package unnamed

internal object LicenseFileValidator {
    /**
     * Quick check whether a .lic text looks complete and properly formed.
     *
     * Each line is trimmed before it is checked. A license with an ID line needs a
     * LICENSE_DATA line; without an ID line a SIGNATURE line is required.
     */
    fun isWellFormedLicense(s: String): Boolean {
        // The checks only test line prefixes. Values are not validated, and an empty text fails
        // because it has no SIGNATURE line.
        val f = s.lineSequence()
            .map(::trimLine).toList()

        // The presence of an ID line decides which of the two required markers is checked.
        return if (f.any { it.startsWith("ID=") }) {
            f.any { it.startsWith("LICENSE_DATA=") }
        } else {
            f.any { it.startsWith("SIGNATURE=") }
        }
    }

    /**
     * Trimming keeps trailing spaces / carriage returns from breaking the `startsWith` checks.
     */
    private fun trimLine(line: String): String = line.trim()
}
