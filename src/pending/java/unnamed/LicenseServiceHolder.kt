package unnamed

/**
 * Gives the feature bundle through a getter that reads it again on every access.
 */
private class LicenseServiceHolder private constructor() {
    private val service: PropertyBundle
        inline get() = Feature.bundle.value
}
