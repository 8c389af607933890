/*
 * Decides whether an update is needed from a minimum version, a published version, and installed
 * state read lazily through the two callbacks.
 */
package unnamed

class UpdateDecider(
    private val installedVersion: () -> String?,
    private val installedCount: () -> Int,
) {
    companion object SpecifiedValues {
        fun isSpecified(value: String?) = !value.isNullOrBlank() && value != "unspecified"
    }

    fun isUpdateNeeded(
        minVersion: String?,
        mavenVersion: String?,
    ): Boolean {
        if (!isSpecified(minVersion)) return false
        if (mavenVersion.isNullOrBlank()) return false
        // Goes on only when the published version is at most the minimum; for example, published
        // 1.2 with minimum 1.3 continues.
        if (VersionComparator2.compare(mavenVersion, minVersion!!) > 0) {
            return false
        }

        // With no installed version, an update is needed only when more than one is installed.
        return installedVersion()?.let {
            VersionComparator2.compare(it, mavenVersion) < 0
        } ?: (installedCount() > 1)
    }
}
