package unnamed

/**
 * Stand-in for the reader of license key texts that carry an `ID=` line. Such a text is read
 * with the build's license text secret, which the code hides from a reader; this build does not
 * decode it, so it cannot read these keys. The stand-in holds no secret and derives nothing from
 * the values it is given: every text it is asked to read is refused, so no key is ever accepted
 * through it. Keys without an `ID=` line still go through [LicenseKeyParser] and its signature
 * check.
 */
class LicenseParser(productId: String, version: String) {
    fun parse(text: String): LicenseInfo3 = throw IllegalArgumentException(UNREADABLE_KEY)

    internal companion object {
        const val UNREADABLE_KEY =
            "this build cannot read license keys that carry an ID= line, so the license key is not accepted"
    }
}
