/*
 * Carries build metadata: Gradle version, commit, branch, build number, UTC timestamp and builder.
 */
package unnamed

import java.time.LocalDateTime

data class GitBuildInfo(
    val gradle: GradleVersion,
    val commitHash: String,
    val branchName: String,
    val buildNumber: BuildNumber,
    val buildTimestampUtc: LocalDateTime,
    val builtByUser: String
)
