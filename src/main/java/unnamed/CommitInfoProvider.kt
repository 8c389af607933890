package unnamed

import java.nio.file.Path
import java.time.Clock
import java.time.Duration

// Looks up the latest commit of a path and caches the answer.
class CommitInfoProvider(
    private val folder: TeamFolder,
    maxSize: Int,
    readCacheTimeout: Duration,
    clock: Clock,
) {
    private val cache = ExpiringMap(maxSize, readCacheTimeout, clock)

    // The HEAD id is part of the key so a new HEAD does not reuse old answers.
    fun latestCommit(path: Path): CommitInfo? {
        val key = CommitCacheKey(folder.toRepoPath(path), folder.headId)
        // The holder wraps a possibly null commit, so a path with no history is cached too and not
        // looked up again.
        val cached = cache[key] as RepoHolder?
        if (cached != null) return cached.repo
        val last = folder.repository.lastCommit(key.path)
        // A null last commit gives a holder whose commit is null.
        val holder = RepoHolder(last?.let { entry -> entry.authorIdent.let { ident -> CommitInfo(ident.whenAsInstant, ident.name) } })
        cache[key] = holder
        return holder.repo
    }
}
