/*
 * Wraps one JGit repository and the model file inside its work tree, and provides operations over
 * both: reading file text at a commit, following a file's history across renames, syncing with the
 * origin remote, querying and driving merges, rebases and stashes, committing, and resolving
 * conflicts from index stages. Most methods open a short-lived Git facade, RevWalk or TreeWalk on
 * the shared repository and close it before returning. The class holds two pieces of state. The
 * first is the fileChangesByPath snapshot, which updateFileChanges replaces and the fileChanges
 * getters read. The second is conflictVersions, which loadConflictVersions fills from the index
 * stages. Model text reaches a Project only through parseProject.
 */
package unnamed

import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.store.ProjectLoader
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.util.EnumSet
import org.apache.logging.log4j.LogManager
import org.eclipse.jgit.api.Git
import org.eclipse.jgit.api.ListBranchCommand
import org.eclipse.jgit.api.MergeResult
import org.eclipse.jgit.api.PullCommand
import org.eclipse.jgit.api.PullResult
import org.eclipse.jgit.api.RebaseCommand
import org.eclipse.jgit.api.RebaseResult
import org.eclipse.jgit.api.ResetCommand
import org.eclipse.jgit.diff.DiffConfig
import org.eclipse.jgit.diff.DiffEntry
import org.eclipse.jgit.diff.RenameDetector
import org.eclipse.jgit.dircache.DirCache
import org.eclipse.jgit.dircache.DirCacheEntry
import org.eclipse.jgit.lib.BranchTrackingStatus
import org.eclipse.jgit.lib.CommitConfig
import org.eclipse.jgit.lib.Constants
import org.eclipse.jgit.lib.ObjectId
import org.eclipse.jgit.lib.ProgressMonitor
import org.eclipse.jgit.lib.Repository
import org.eclipse.jgit.lib.Ref
import org.eclipse.jgit.lib.RepositoryState
import org.eclipse.jgit.revplot.PlotCommitList
import org.eclipse.jgit.revplot.PlotLane
import org.eclipse.jgit.revplot.PlotWalk
import org.eclipse.jgit.revwalk.FollowFilter
import org.eclipse.jgit.revwalk.RevCommit
import org.eclipse.jgit.revwalk.RevTree
import org.eclipse.jgit.revwalk.RevWalk
import org.eclipse.jgit.transport.PushResult
import org.eclipse.jgit.transport.RemoteRefUpdate
import org.eclipse.jgit.treewalk.TreeWalk
import org.eclipse.jgit.treewalk.filter.TreeFilter

/**
 * A selected Git repository plus the database model file managed in that repository.
 */
class GitProjectStore(
    val repository: Repository,
    val modelPath: Path
) {
    /**
     * Cached once; it anchors modelFilePath, the .gitignore location and the paths handed to Git
     * commands.
     */
    private val workTreePath = repository.workTree.toPath()
    /**
     * Configured once at construction with the origin URL, which is null when the config has no
     * origin remote. fetch, pull and push then apply it to each transport command.
     */
    val transportConfig = TransportConfigurator().apply {
        configure(repository.config.getString("remote", "origin", "url"))
    }

    /**
     * The map is only ever replaced whole, never mutated, so the volatile write in
     * updateFileChanges lets a reader on another thread see a complete snapshot.
     */
    @Volatile
    private var fileChangesByPath: Map<String, MergeFileEntry> = emptyMap()
    /**
     * Keyed by repository-relative path string. loadConflictVersions adds or overwrites entries,
     * and nothing in this class removes them.
     */
    private val conflictVersions = HashMap<String, ByteArrayTriple>()

    /**
     * Recomputed on every access from the work tree and modelPath.
     */
    val modelFilePath: RepoPath
        get() = RepoPath.relativeRepoPath(workTreePath, modelPath)

    /**
     * A view over whichever snapshot is current at the time of the call.
     */
    val fileChanges: Iterable<MergeFileEntry>
        get() = fileChangesByPath.values

    /**
     * Builds a new sorted list on each call, so later calls to updateFileChanges do not affect a
     * list already returned.
     */
    val sortedFileChanges: List<MergeFileEntry>
        get() = fileChanges.sortedWith(SortKeyComparator2())

    /**
     * Returns the live map itself, so callers see later loads and can change its contents.
     */
    fun getConflictVersions() = conflictVersions

    /**
     * Goes through writeFileAt, so a missing path throws IllegalStateException here, whereas
     * readTextAtOrNull returns null. The bytes are decoded as UTF-8.
     */
    fun readTextAt(path: RepoPath, commit: RevCommit): String {
        val out = ByteArrayOutputStream()
        writeFileAt(path, commit, out)
        return out.toString(StandardCharsets.UTF_8)
    }

    /**
     * TreeWalk.forPath returns null when the path is absent from the commit's tree, which makes
     * the whole expression null. The walk is closed by use.
     */
    fun readTextAtOrNull(path: RepoPath, commit: RevCommit): String? =
        TreeWalk.forPath(repository, path.value, commit.tree)?.use { treeWalk ->
            ByteArrayOutputStream().also { out ->
                repository.open(treeWalk.getObjectId(0)).copyTo(out)
            }.toString(StandardCharsets.UTF_8)
        }

    /**
     * Scans the commit's whole tree recursively until a path string equals path.value exactly, so
     * the cost grows with the tree size, and the content is streamed into out without buffering.
     */
    fun writeFileAt(path: RepoPath, commit: RevCommit, out: OutputStream) {
        TreeWalk(repository).use { treeWalk ->
            treeWalk.addTree(commit.tree)
            treeWalk.isRecursive = true
            // check fails as soon as next() returns false, meaning the tree ran out without a
            // match. The message quotes the commit's full message.
            do {
                check(treeWalk.next()) {
                    "File '$path' not found in commit '${commit.fullMessage}'."
                }
            } while (treeWalk.pathString != path.value)

            // Index 0 is the only tree added to this walk.
            val objectId = treeWalk.getObjectId(0)
            repository.open(objectId).copyTo(out)
        }
    }

    /**
     * Returns null when there is no current branch or when no tracking status can be built for it,
     * for instance because the branch has no configured upstream.
     */
    fun aheadBehind(): TrackingCounts? {
        val branch = repository.branch ?: return null
        val status = BranchTrackingStatus.of(repository, branch) ?: return null
        return TrackingCounts(status.aheadCount, status.behindCount)
    }

    /**
     * The path filter is applied only when all is false and a path is given. Otherwise every
     * commit reachable from HEAD is listed.
     */
    fun listCommits(path: RepoPath?, all: Boolean): List<RevCommit> =
        Git(repository).use { git ->
            git.log()
                .let { if (!all && path != null) it.addPath(path.value) else it }
                .call()
                .toList()
        }

    /**
     * Produces one record per commit that the follow filter keeps, newest first. Each record pairs
     * the commit with its first parent and the file's text at both. currentPath holds the file's
     * name at the commit being processed.
     */
    fun listHistory(path: RepoPath): List<CommitDiffRecord> =
        RevWalk(repository).use { revWalk ->
            followHistory(revWalk, path).let { itemsWithIndex ->
                var currentPath = path.value
                // The items list is filtered by type, so only RevCommit elements are turned into
                // records.
                itemsWithIndex.items.filterIsInstance<RevCommit>().map { currentCommit ->
                    val nextPath = itemsWithIndex.index[currentCommit] as String? ?: currentPath
                    // Only the first parent is used. A root commit gets a null parent and
                    // therefore null old content.
                    val nextCommit = currentCommit.parents.firstOrNull()?.let(revWalk::parseCommit)
                    val oldContent =
                        nextCommit?.let { readTextAtOrNull(RepoPath.create(nextPath), it) }
                    val newContent = readTextAtOrNull(RepoPath.create(currentPath), currentCommit)
                    CommitDiffRecord(currentCommit, nextCommit, oldContent, newContent).also {
                        // currentPath is switched only after the record is built, so the record's
                        // new content still uses the name the file had at this commit.
                        currentPath = nextPath
                    }
                }
            }
        }

    /**
     * Returns an empty result when HEAD does not resolve, as in a repository with no commits. It
     * also installs the follow filter on the caller's walk, so that walk stays filtered to this
     * path afterwards.
     */
    private fun followHistory(revWalk: RevWalk, path: RepoPath): ItemsWithIndex {
        val headId = repository.resolve("HEAD") ?: return ItemsWithIndex(emptyList<RevCommit>(), emptyMap<ObjectId, String>())
        val index = LinkedHashMap<ObjectId, String>()
        val followFilter = FollowFilter.create(path.value, repository.config.get(DiffConfig.KEY))
        followFilter.renameCallback = RenameRecorder(index)
        revWalk.treeFilter = followFilter
        revWalk.markStart(revWalk.parseCommit(headId))
        // The walk is consumed eagerly, and the rename callback writes into index while it runs,
        // so index is complete only after this line.
        val items = revWalk.toList()
        return ItemsWithIndex(items, index)
    }

    /**
     * HEAD is checked first so that a repository without commits yields null instead of running
     * the log.
     */
    fun lastCommit(path: RepoPath): RevCommit? {
        if (repository.resolve("HEAD") == null) return null
        return Git(repository).use { git ->
            val commits = git.log().addPath(path.value).setMaxCount(1).call()
            // The log result may hold resources; release them once the first commit is read.
            val closeable = commits as? AutoCloseable
            try {
                commits.firstOrNull()
            } finally {
                closeable?.close()
            }
        }
    }

    /**
     * ListMode.ALL includes remote-tracking branches as well as local ones, which appear as names
     * like origin/x after shortening. Tag names follow after all the branches.
     */
    fun localBranchNames(): List<String> =
        Git(repository).use { git ->
            val localBranches = git.branchList().setListMode(ListBranchCommand.ListMode.ALL).call()
                .map { Repository.shortenRefName(it.name) }
            val tags = git.tagList().call().map { Repository.shortenRefName(it.name) }
            localBranches + tags
        }

    /** The repository's tag names. */
    fun tags(): List<String> =
        Git(repository).use { git -> git.tagList().call().map { Repository.shortenRefName(it.name) } }

    /**
     * fetch, pull and push call this first, so they fail with the list of existing remote names
     * before any Git command is built.
     */
    private fun requireOriginRemote() {
        val remoteNames = repository.remoteNames
        if (!remoteNames.contains("origin")) {
            throw NoOriginRemoteException(remoteNames)
        }
    }

    /**
     * Fetches from origin using the transport settings that were configured at construction.
     */
    fun fetch() {
        requireOriginRemote()
        Git(repository).use { git ->
            val command = git.fetch().setRemote("origin")
            transportConfig.configure(command)
            command.call()
        }
    }

    /**
     * Pulls the origin branch that has the same short name as the current branch, whatever
     * upstream the branch tracks. transportCallback runs after transportConfig, so the caller's
     * changes to the command take precedence.
     */
    fun pull(transportCallback: (PullCommand) -> Unit): PullResult {
        requireOriginRemote()
        return Git(repository).use { git ->
            val command = git.pull()
                .setRemote("origin")
                .setRemoteBranchName(repository.branch)
            transportConfig.configure(command)
            transportCallback(command)
            command.call()
        }
    }

    /**
     * Pushes to origin and returns JGit's per-remote results unchanged.
     */
    fun push(): Iterable<PushResult> {
        requireOriginRemote()
        return Git(repository).use { git ->
            val command = git.push().setRemote("origin")
            transportConfig.configure(command)
            command.call().also { results ->
                // As "git push -u": a branch pushed for the first time tracks its origin branch, so ahead/behind is counted.
                val branch = repository.branch
                // The upstream is written only when the branch has no branch.<name>.merge entry
                // yet and at least one result reports refs/heads/<name> updated with status OK. A
                // rejected or partial push leaves the config untouched.
                if (repository.config.getString("branch", branch, "merge") == null && results.any { it.getRemoteUpdate("refs/heads/$branch")?.status == RemoteRefUpdate.Status.OK }) {
                    repository.config.setString("branch", branch, "remote", "origin")
                    repository.config.setString("branch", branch, "merge", "refs/heads/$branch")
                    // Saving persists the upstream, so aheadBehind can find tracking status for
                    // this branch from now on.
                    repository.config.save()
                }
            }
        }
    }

    /**
     * Restores the file from the HEAD commit, replacing its working-tree and staged changes for
     * that path only.
     */
    fun checkoutFile(path: RepoPath) {
        Git(repository).use { git ->
            git.checkout()
                .setStartPoint("HEAD")
                .addPath(path.value)
                .call()
        }
    }

    /**
     * Appends the root-anchored pattern to the top-level .gitignore. It does nothing if a line
     * equal to the pattern, after trimming, already exists.
     */
    fun ignoreFile(path: RepoPath) {
        val gitignore = workTreePath.resolve(".gitignore")
        appendLineIfMissing(gitignore, ignorePattern(path))
    }

    /**
     * Writes to info/exclude under the common git directory, which is not versioned. An
     * IOException is logged as a warning instead of being thrown.
     */
    fun excludeModelBackups() {
        val excludeFile = repository.commonDirectory.toPath().resolve("info/exclude")
        try {
            Files.createDirectories(excludeFile.parent)
            appendLineIfMissing(excludeFile, "*.dbs.bak")
        } catch (e: IOException) {
            logger.warn { "Cannot exclude the model backups in [$excludeFile]: ${ClassNames.describe(e)}" }
        }
    }

    /**
     * Lines are compared after trimming, so " /a.dbs " counts as a match for "/a.dbs". A missing
     * file is created with just the new line.
     */
    private fun appendLineIfMissing(file: Path, line: String) {
        if (Files.exists(file) && Files.readAllLines(file, StandardCharsets.UTF_8).any { it.trim() == line }) {
            return
        }

        val currentContent = if (Files.exists(file)) Files.readString(file, StandardCharsets.UTF_8) else ""
        val nextContent = buildString {
            append(currentContent)
            // Appending "/x" to existing content "a" with no trailing newline gives "a\n/x\n". An
            // empty or missing file gives "/x\n".
            if (currentContent.isNotEmpty() && !currentContent.endsWith("\n")) {
                append('\n')
            }
            append(line)
            append('\n')
        }
        Files.writeString(file, nextContent, StandardCharsets.UTF_8)
    }

    /**
     * Does nothing when .gitignore does not exist. It removes every line equal to the pattern, so
     * duplicates are removed as well.
     */
    fun removeIgnoreEntry(path: RepoPath) {
        val gitignore = workTreePath.resolve(".gitignore")
        if (!Files.exists(gitignore)) return

        val pattern = ignorePattern(path)
        // Splitting after each newline keeps the newline on every piece. For "a\n/x\nb" the pieces
        // are "a\n", "/x\n" and "b". Dropping "/x\n" and joining with "" gives "a\nb", with all
        // other lines byte for byte unchanged.
        val lines = Files.readString(gitignore, StandardCharsets.UTF_8)
            .split(LINE_END)
            .filterNot { it.trim() == pattern }
        Files.writeString(gitignore, lines.joinToString(""), StandardCharsets.UTF_8)
    }

    /**
     * In gitignore syntax, a leading slash anchors the pattern to the repository root, so only
     * that exact path matches and not a same-named file in a subdirectory.
     */
    private fun ignorePattern(path: RepoPath) = "/${path.value}"

    /**
     * The fetch runs first, so the count reflects origin's current state. It throws when there is
     * no origin remote and returns null when there is no tracking status.
     */
    fun fetchBehindCount(): Int? {
        fetch()
        return aheadBehind()?.behind
    }

    fun isMergeResolved(): Boolean = repository.repositoryState == RepositoryState.MERGING_RESOLVED

    /**
     * Returns null when there is no stored merge message. STRIP mode with '#' removes comment
     * lines and surrounding blank space from the message.
     */
    fun mergeMessage(): String? =
        repository.readMergeCommitMsg()?.let {
            CommitConfig.cleanText(it, CommitConfig.CleanupMode.STRIP, '#')
        }

    fun isMerging(): Boolean = repository.repositoryState.let {
        it == RepositoryState.MERGING || it == RepositoryState.MERGING_RESOLVED
    }

    /**
     * Throws IllegalStateException when no merge is in progress. Otherwise it runs a hard reset to
     * HEAD, which discards every staged and working-tree change, not just the merge result.
     */
    fun abortMerge() {
        if (!isMerging()) {
            error("no merge is in progress in [${repository.workTree}]")
        }
        Git(repository).use { git ->
            git.reset().setMode(ResetCommand.ResetType.HARD).setRef("HEAD").call()
        }
    }

    fun isRebasing2(): Boolean = repository.repositoryState.isRebasing

    /**
     * Conflicts count as solved once the index has no unmerged (stage above 0) entries left.
     */
    fun isRebaseConflictsSolved(): Boolean =
        isRebasing2() && !repository.readDirCache().hasUnmergedPaths()

    /**
     * Throws IllegalStateException unless a rebase is in progress with no unmerged paths left.
     */
    fun continueRebase(): RebaseResult {
        if (!isRebaseConflictsSolved()) {
            error("no rebase with its conflicts solved is in progress in [${repository.workTree}]")
        }
        return Git(repository).use { git ->
            git.rebase().setOperation(RebaseCommand.Operation.CONTINUE).call()
        }
    }

    /**
     * A rebase leaves HEAD detached, so the branch being rebased is read from the head-name file
     * under rebase-merge or rebase-apply, whichever exists. The first file found wins. Outside a
     * rebase, or when neither file exists, the repository's own branch value is returned.
     */
    fun currentBranchName(): String? {
        if (isRebasing2()) {
            for (headNameFile in listOf("rebase-merge", "rebase-apply")) {
                val file = repository.directory.toPath().resolve(headNameFile).resolve("head-name")
                if (Files.exists(file)) {
                    val headName = Files.readString(file)
                    return Repository.shortenRefName(headName.trim())
                }
            }
        }
        return repository.branch
    }

    /**
     * Throws IllegalStateException when no rebase is in progress.
     */
    fun abortRebase() {
        if (!isRebasing2()) {
            error("no rebase is in progress in [${repository.workTree}]")
        }
        Git(repository).use { git ->
            git.rebase().setOperation(RebaseCommand.Operation.ABORT).call()
        }
    }

    /**
     * JGit's stash create returns null when there is nothing to stash.
     */
    fun stashChanges(): RevCommit? =
        Git(repository).use { git -> git.stashCreate().call() }

    /**
     * Returns null when the stash list is empty. The top stash is dropped only after apply
     * returns, so if apply throws, the stash entry is kept.
     */
    fun popStash(): ObjectId? =
        Git(repository).use { git ->
            if (git.stashList().call().isEmpty()) {
                null
            } else {
                git.stashApply().call().also {
                    git.stashDrop().setStashRef(0).call()
                }
            }
        }

    /**
     * Each entry in files is passed as an add file pattern before committing. An empty set commits
     * whatever is already staged.
     */
    fun commitFiles(files: Set<String>, message: String, authorName: String, authorEmail: String): RevCommit =
        Git(repository).use { git ->
            if (files.isNotEmpty()) {
                val addCommand = git.add()
                files.forEach(addCommand::addFilepattern)
                addCommand.call()
            }
            git.commit()
                .setMessage(message)
                .setAuthor(authorName, authorEmail)
                .call()
        }

    /**
     * Throws when the file is absent at that commit, because readTextAt does. The log line records
     * the revision and the text length.
     */
    fun loadProjectAt(path: RepoPath, commit: RevCommit): Project {
        val modelContent = readTextAt(path, commit)
        logger.info {
            "Loaded [$path] from revision [${commit.name}], ${modelContent.length} characters"
        }
        return parseProject(modelContent)
    }

    /**
     * The candidate names are the given path first, then every path string recorded while
     * following the file's history. For each commit, the first candidate present in its tree wins.
     * Commits where no candidate is present fall back to rename detection against HEAD. Commits
     * still without a path are left out of the returned map.
     */
    fun findPathsAtCommits(path: RepoPath, commits: Collection<RevCommit>): Map<RevCommit, RepoPath> {
        val paths = listOf(path.value) + RevWalk(repository).use { revWalk ->
            followHistory(revWalk, path).index.values.filterIsInstance<String>()
        }
        val headCommit = repository.resolve("HEAD")?.let(repository::parseCommit)
        val foundPaths = mutableMapOf<RevCommit, RepoPath>()

        for (commit in commits) {
            // The commit is re-parsed through the repository so its tree is available even if the
            // caller passed an unparsed commit.
            val commitTree = repository.parseCommit(commit).tree
            val candidate = paths.firstOrNull { currentPath ->
                TreeWalk.forPath(repository, currentPath, commitTree)?.use { true } ?: false
            } ?: headCommit?.let { head -> findRenamedFrom(path, commitTree, head.tree) }
            if (candidate != null) {
                foundPaths[commit] = RepoPath.create(candidate)
            }
        }
        return foundPaths
    }

    /**
     * Diffs the commit's tree straight against HEAD's tree with rename detection. It returns the
     * old path of a rename whose new path equals path, or null when there is no such rename.
     */
    private fun findRenamedFrom(path: RepoPath, commitTree: RevTree, headTree: RevTree): String? {
        TreeWalk(repository).use { treeWalk ->
            treeWalk.isRecursive = true
            treeWalk.setFilter(TreeFilter.ANY_DIFF)
            treeWalk.reset(commitTree, headTree)
            val renameDetector = RenameDetector(repository)
            renameDetector.addAll(DiffEntry.scan(treeWalk))
            return renameDetector.compute().firstOrNull { entry ->
                entry.changeType == DiffEntry.ChangeType.RENAME && entry.newPath == path.value
            }?.oldPath
        }
    }

    /**
     * Returns null both when the file is missing at the commit and when its text fails to parse.
     */
    fun loadProject(path: RepoPath, commit: RevCommit): Project? {
        val modelContent = readTextAtOrNull(path, commit) ?: return null
        return parseProjectOrNull(modelContent, commit)
    }

    /**
     * Catches any Exception from parsing, logs it with the revision name, and returns null.
     */
    fun parseProjectOrNull(modelContent: String, commit: RevCommit): Project? =
        try {
            parseProject(modelContent)
        } catch (e: Exception) {
            logger.warn {
                "Cannot load the model from revision [${commit.name}]: ${ClassNames.describe(e)}"
            }
            null
        }

    /**
     * Uses a fresh ProjectLoader on each call. The text is fed to it as UTF-8 bytes, and the
     * stream is closed before the project is taken from the loader.
     */
    fun parseProject(modelContent: String): Project {
        val projectLoader = ProjectLoader()
        modelContent.toByteArray(StandardCharsets.UTF_8).inputStream().use { inputStream ->
            projectLoader.parse(inputStream)
        }
        CodeTrust.updateCodeTrust(projectLoader.project, null)
        return projectLoader.project
    }

    /**
     * Start points are the optional startPoint revision and, when allRefs is set, every ref. A
     * startPoint that does not resolve is skipped without error. With neither start point, the
     * walk has nothing to start from.
     */
    fun plotHistory(
        startPoint: String?,
        allRefs: Boolean,
        treeFilter: TreeFilter?,
        maxCount: Int,
        monitor: ProgressMonitor?
    ): PlotCommitList<PlotLane> {
        val commitList = PlotCommitList<PlotLane>()
        PlotWalk(repository).use { revWalk ->
            if (startPoint != null) {
                repository.resolve(startPoint)?.let { head ->
                    revWalk.markStart(revWalk.parseCommit(head))
                }
            }
            if (treeFilter != null) {
                revWalk.treeFilter = treeFilter
            }
            if (allRefs) {
                val refs = repository.refDatabase.refs
                var workDone = 0
                // The monitor's total is the number of refs, and it is advanced once per ref
                // marked as a start.
                monitor?.beginTask("Collecting revision", refs.size)
                for (ref in refs) {
                    revWalk.markStart(revWalk.parseCommit(ref.objectId))
                    workDone++
                    monitor?.update(workDone)
                }
            }
            commitList.source(revWalk)
            // A maxCount of -1 means no limit (Int.MAX_VALUE). Any other value, such as 50, loads
            // at most that many commits into the list.
            commitList.fillTo(if (maxCount == -1) Int.MAX_VALUE else maxCount)
            // Called only after fillTo has finished, so the list already holds all of its commits.
            revWalk.dispose()
            monitor?.endTask()
        }
        return commitList
    }

    /**
     * Compares the commit with its first parent. A root commit instead lists every file in its
     * tree as ADDED. Every entry gets a CommitSource with this commit's id, so readContent later
     * reads it from that commit.
     */
    fun listChangedFiles(commit: RevCommit): List<MergeFileEntry> {
        TreeWalk(repository).apply {
            isRecursive = true
            setFilter(TreeFilter.ANY_DIFF)
        }.let { treeWalk ->
            val files = mutableListOf<MergeFileEntry>()
            val parsedCommit = repository.parseCommit(commit)
            if (parsedCommit.parentCount > 0) {
                val parentCommit = repository.parseCommit(parsedCommit.getParent(0))
                // The parent tree is passed first, so each DiffEntry's old side is the parent and
                // its new side is this commit.
                treeWalk.reset(parentCommit.tree.id, parsedCommit.tree.id)
                val entries = DiffEntry.scan(treeWalk)
                for (entry in entries) {
                    var path = RepoPath.create(entry.newPath)
                    val gitStatus = when (entry.changeType) {
                        DiffEntry.ChangeType.ADD -> GitFileStatus.ADDED
                        DiffEntry.ChangeType.MODIFY -> GitFileStatus.MODIFIED
                        DiffEntry.ChangeType.DELETE -> GitFileStatus.REMOVED
                        // Renames and copies both map to CHANGED, but only a rename keeps its
                        // oldPath.
                        DiffEntry.ChangeType.RENAME -> GitFileStatus.CHANGED
                        DiffEntry.ChangeType.COPY -> GitFileStatus.CHANGED
                    }
                    var oldPath =
                        if (entry.changeType == DiffEntry.ChangeType.RENAME) RepoPath.create(entry.oldPath)
                        else null
                    // A deleted file's new path is JGit's /dev/null placeholder, so the entry
                    // takes the old path and has no oldPath.
                    if (entry.changeType == DiffEntry.ChangeType.DELETE) {
                        path = RepoPath.create(entry.oldPath)
                        oldPath = null
                    }
                    files.add(
                        MergeFileEntry(
                            path = path,
                            oldPath = oldPath,
                            flags = EnumSet.of(gitStatus),
                            source = CommitSource(parsedCommit.id)
                        )
                    )
                }
            } else {
                // A commit with no parent has nothing to compare against, so each of its files is
                // reported as added.
                TreeWalk(repository).use { singleTreeWalk ->
                    singleTreeWalk.addTree(parsedCommit.tree)
                    singleTreeWalk.isRecursive = true
                    while (singleTreeWalk.next()) {
                        files.add(
                            MergeFileEntry(
                                path = RepoPath.create(singleTreeWalk.pathString),
                                oldPath = null,
                                flags = EnumSet.of(GitFileStatus.ADDED),
                                source = CommitSource(parsedCommit.id)
                            )
                        )
                    }
                }
            }
            return files
        }
    }

    /**
     * Replaces the snapshot while carrying the resolved flag over by path. If "a.dbs" was resolved
     * before, the new "a.dbs" entry is set resolved in place. A duplicate path in entries keeps
     * only the last entry.
     */
    fun updateFileChanges(entries: Collection<MergeFileEntry>) {
        val resolved = fileChangesByPath.values.filter { it.resolved }.map { it.path.value }.toSet()
        fileChangesByPath = entries.associateBy { it.path.value }
        fileChangesByPath.values.forEach { entry ->
            if (resolved.contains(entry.path.value)) {
                entry.resolved = true
            }
        }
    }

    /**
     * Runs a full status of the work tree on every call.
     */
    fun hasConflict(path: RepoPath): Boolean =
        Git(repository).use { git ->
            git.status().call().conflicting.contains(path.value)
        }

    fun isModelConflicted() = repository.use { hasConflict(modelFilePath) }

    /**
     * A merge result with a null conflicts map loads nothing.
     */
    fun registerMergeConflicts(getMergeResultResponse: MergeResult) {
        val conflicts = getMergeResultResponse.conflicts?.keys ?: emptySet()
        loadConflictVersions(conflicts)
    }

    /**
     * For each conflicted path, the ours and theirs stages are required and the base stage (1) is
     * optional, since it is absent for example when both sides added the file. A failure on one
     * path is logged and does not stop the others.
     */
    fun loadConflictVersions(conflicts: Collection<String>) {
        val dirCache = repository.readDirCache()
        for (conflict in conflicts) {
            try {
                val localEntry = findOursEntry(dirCache, conflict)
                val localId = localEntry?.objectId ?: error("could not find the local version of file [$conflict] in the index")
                val remoteEntry = findTheirsEntry(dirCache, conflict)
                val remoteId = remoteEntry?.objectId ?: error("could not find the remote version of file [$conflict] in the index")
                val baseEntry = findStageEntry(dirCache, conflict, DirCacheEntry.STAGE_1)
                val local = readBlob(localId)
                val remote = readBlob(remoteId)
                val base = baseEntry?.let { readBlob(it.objectId) }
                conflictVersions[conflict] = ByteArrayTriple(local, remote, base)
            } catch (e: Exception) {
                logger.error(e)
            }
        }
    }

    /**
     * During a merge (MERGE_HEAD resolves), stage 2 holds the current branch. Otherwise, as in a
     * rebase, stage 3 holds the commit being replayed, so "ours" always means the user's own side.
     */
    private fun findOursEntry(dirCache: DirCache, path: String): DirCacheEntry? =
        findStageEntry(dirCache, path, if (repository.resolve(Constants.MERGE_HEAD) != null) DirCacheEntry.STAGE_2 else DirCacheEntry.STAGE_3)

    private fun findTheirsEntry(dirCache: DirCache, path: String): DirCacheEntry? =
        findStageEntry(dirCache, path, if (repository.resolve(Constants.MERGE_HEAD) != null) DirCacheEntry.STAGE_3 else DirCacheEntry.STAGE_2)

    /**
     * findEntry returns a negative value when the path has no entries, or otherwise the position
     * of its lowest stage. Entries for one path are adjacent and ordered by stage, so the scan
     * stops at the first entry with a different path.
     */
    private fun findStageEntry(dirCache: DirCache, path: String, stage: Int): DirCacheEntry? {
        var entryIndex = dirCache.findEntry(path)
        if (entryIndex < 0) return null
        while (entryIndex < dirCache.entryCount) {
            val entry = dirCache.getEntry(entryIndex)
            if (entry.pathString != path) return null
            if (entry.stage == stage) return entry
            entryIndex++
        }
        return null
    }

    /**
     * Throws IllegalArgumentException instead of returning null when the revision does not
     * resolve.
     */
    fun resolveRevision(revision: String): ObjectId =
        repository.resolve(revision) ?: throw IllegalArgumentException("revision [$revision] not found")

    fun parseCommitId(id: ObjectId): RevCommit = PlotWalk(repository).parseCommit(id)

    fun readTextContent(entry: MergeFileEntry): String? {
        val content = readContent(entry) ?: return null
        return String(content, StandardCharsets.UTF_8)
    }

    /**
     * Reads from wherever the entry's source says the content lives. A conflicting entry has no
     * single version, so it yields null.
     */
    fun readContent(entry: MergeFileEntry): ByteArray? =
        when (val source = entry.source) {
            is WorkingTreeArea -> readWorkTreeContent(entry.path)
            is StagingAreaTag -> readIndexContent(entry.path)
            is CommitSource -> readCommitContent(entry.path, source.commitId, entry.flags)
            is ConflictingArea -> null
        }

    /**
     * Returns null when the index has no entry for the path.
     */
    private fun readIndexContent(path: RepoPath): ByteArray? {
        val dirCache = repository.readDirCache()
        val editedFileEntry = dirCache.getEntry(path.value) ?: return null
        return readBlob(editedFileEntry.objectId)
    }

    /**
     * A removed file does not exist in the commit itself, so it is read from the first parent
     * using "<id>~". Either way, the revision string "<commit>:<path>" resolves straight to the
     * blob, or to null if it is not found.
     */
    private fun readCommitContent(path: RepoPath, commitId: ObjectId, flags: Set<GitFileStatus>): ByteArray? {
        val nextCommit = if (flags.contains(GitFileStatus.REMOVED)) "${commitId.name}~" else commitId.name
        val contentId = repository.resolve("$nextCommit:${path.value}") ?: return null
        return readBlob(contentId)
    }

    /**
     * Returns null when the file is missing from the work tree.
     */
    private fun readWorkTreeContent(path: RepoPath): ByteArray? {
        val file = repository.workTree.toPath().resolve(path.value).toFile()
        return if (file.exists()) file.readBytes() else null
    }

    /**
     * Loads the whole object into memory, so large blobs cost their full size.
     */
    private fun readBlob(id: ObjectId): ByteArray {
        val loader = repository.open(id)
        val out = ByteArrayOutputStream()
        loader.copyTo(out)
        return out.toByteArray()
    }

    /**
     * Throws when the path has no ours stage, meaning it is not in conflict. The chosen version
     * overwrites the work-tree file, and the following add replaces its conflict stages with a
     * single stage-0 entry.
     */
    fun writeOursVersion(it: MergeFileEntry) {
        val dirCache = repository.readDirCache()
        val localEntry = findOursEntry(dirCache, it.path.value) ?: throw Exception("file [${it.path.value}] is not in conflict")
        val localId = localEntry.objectId ?: error("could not find object id for file [${it.path.value}] in index at stage [${localEntry.stage}]")
        val localContent = readBlob(localId)
        val resolvedItem = repository.workTree.toPath().resolve(it.path.value)
        Files.write(resolvedItem, localContent)
        Git(repository).use { git ->
            git.add().addFilepattern(it.path.value).call()
        }
    }

    /**
     * Mirrors writeOursVersion with the theirs stage, including the same error when the path is
     * not conflicted.
     */
    fun writeTheirsVersion(it: MergeFileEntry) {
        val dirCache = repository.readDirCache()
        val theirsEntry = findTheirsEntry(dirCache, it.path.value) ?: throw Exception("file [${it.path.value}] is not in conflict")
        val theirsId = theirsEntry.objectId ?: error("could not find object id for file [${it.path.value}] in index at stage [${theirsEntry.stage}]")
        val theirsContent = readBlob(theirsId)
        val resolvedItem = repository.workTree.toPath().resolve(it.path.value)
        Files.write(resolvedItem, theirsContent)
        Git(repository).use { git ->
            git.add().addFilepattern(it.path.value).call()
        }
    }

    /**
     * Overwrites the work-tree file and stages it. The parent directory has to exist for the write
     * to succeed.
     */
    fun writeFile(path: RepoPath, content: ByteArray) {
        val resolvedItem = repository.workTree.toPath().resolve(path.value)
        Files.write(resolvedItem, content)
        Git(repository).use { git ->
            git.add().addFilepattern(path.value).call()
        }
    }

    companion object {
        /** The remote a branch ref belongs to ("origin" for refs/remotes/origin/x); "local" for a local branch. */
        fun remoteName(ref: Ref): String =
            if (ref.name.startsWith(Constants.R_REMOTES)) ref.name.removePrefix(Constants.R_REMOTES).substringBefore('/') else "local"

        /** The branch name without its refs/heads/ or refs/remotes/<remote>/ prefix. */
        fun shortBranchName(ref: Ref): String =
            if (ref.name.startsWith(Constants.R_REMOTES)) ref.name.removePrefix(Constants.R_REMOTES).substringAfter('/')
            else Repository.shortenRefName(ref.name)

        /**
         * Shared by every instance of this class.
         */
        val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
        /**
         * A zero-width lookbehind splits right after each "\n", so every piece keeps its own line
         * ending and joining the pieces restores the text.
         */
        private val LINE_END = Regex("(?<=\n)")
    }
}

/** One commit of a file's history with its first parent and the file's text at both (null where the file is absent). */
class CommitDiffRecord(
    val commit: RevCommit,
    val parentCommit: RevCommit?,
    val oldContent: String?,
    val newContent: String?,
)
