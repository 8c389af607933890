/*
 * Reads GitBuildInfoLoader.info on every call and copies its commit hash, branch, build timestamp,
 * build number and user into request headers as strings.
 */
package unnamed

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header

/** Adds the `X-DbSchema-*` build headers to one outbound request. */
fun addBuildHeaders(builder: HttpRequestBuilder) {
    val info: GitBuildInfo = GitBuildInfoLoader.info
    builder.header("X-DbSchema-Git-Hash", info.commitHash)
    builder.header("X-DbSchema-Git-Branch", info.branchName)
    builder.header("X-DbSchema-Build-Timestamp", info.buildTimestampUtc.toString())
    // The build number comes from the nested number field.
    builder.header("X-DbSchema-Cicd-Build-Number", info.buildNumber.number.toString())
    builder.header("X-DbSchema-Built-By-User", info.builtByUser)
}
