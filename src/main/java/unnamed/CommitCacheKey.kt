/*
 * Cache key equal only when both path and version id match.
 */
package unnamed

import org.eclipse.jgit.lib.ObjectId

internal data class CommitCacheKey(val path: RepoPath, private val versionId: ObjectId?) {
    override fun toString() = "Key(path=$path, versionId=$versionId)"
}
