/*
 * Builds the build label from loaded build info, leaving out the version when Gradle reports it as
 * unspecified.
 */
package unnamed

object BuildLabel {

    fun describeBuild(): String {
        val info = GitBuildInfoLoader.info
        return if (info.gradle.version == "unspecified") {
            "DbSchema build ${info.buildNumber}"
        } else {
            "DbSchema ${info.gradle.version} build ${info.buildNumber}"
        }
    }
}
