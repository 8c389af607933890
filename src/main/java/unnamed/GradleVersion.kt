/*
 * Wraps the Gradle version string from build properties.
 */
package unnamed

data class GradleVersion(
    val version: String
)
