/*
 * Small git helpers shared by other classes: detecting transport failures, telling local from
 * remote ref names by prefix, exposing the shared date format, and checking whether a local branch
 * exists.
 */
package unnamed

import org.eclipse.jgit.api.Git
import org.eclipse.jgit.api.errors.TransportException
import org.eclipse.jgit.lib.Constants
import org.eclipse.jgit.lib.Ref
import java.time.format.DateTimeFormatter
import java.util.stream.Collectors

object BranchNames {
    // Covers both the API-level and the transport-level TransportException
    fun isTransportError(throwable: Throwable?): Boolean {
        return throwable is TransportException
                || throwable is org.eclipse.jgit.errors.TransportException
    }

    fun dateFormatter(): DateTimeFormatter = GitPane.DATE_FORMATTER

    fun isLocalBranch(refName: String): Boolean = refName.startsWith(Constants.R_HEADS)

    fun isRemoteBranch(refName: String): Boolean = refName.startsWith(Constants.R_REMOTES)

    private fun shortBranchName(ref: Ref): String = ref.name.removePrefix(Constants.R_HEADS)

    /**
     * Lists local branches, strips refs/heads/ from each name and tests membership in the
     * resulting set, so branchName must be given without that prefix.
     */
    fun branchExists(branchName: String, git: Git): Boolean {
        val branches = git.branchList().call()
        return branches.stream()
                .map(BranchNames::shortBranchName)
                .collect(Collectors.toSet())
                .contains(branchName)
    }
}
