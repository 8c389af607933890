package unnamed

/**
 * Stand-in for the field lists of license key texts that carry an `ID=` line. The real lists
 * belong to the key format that is read with the build's hidden license text secret; this build
 * cannot read that format (see [LicenseTextReader]), so it names no field of it.
 */
object LicenseConstants {
    val regularRequiredFields: Set<String> = emptySet()
    val allFieldNames: Set<String> = emptySet()
}
