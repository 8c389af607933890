package unnamed

import org.eclipse.jgit.transport.PushResult
import org.eclipse.jgit.transport.RemoteRefUpdate

/**
 * The result of a push to the remote, as reported by JGit.
 */
class PushOutcome(
    private val updates: List<RefUpdateResult>,

    /** Free text the remote server sent alongside the push result. */
    val messages: String,
) {
    /** Every ref the push did not update: neither pushed nor already up to date. */
    val rejectedUpdates: List<RefUpdateResult> = updates.filter { it.rejected }

    /**
     * True when no ref was left behind: each was pushed or already up to date.
     */
    val isUpToDate: Boolean = rejectedUpdates.isEmpty()

    /** The remote's report of the last push, in plain language, ready to show. */
    fun buildSummary(): String = buildString {
        // Up to date means nothing was rejected; a push that updated refs still counts.
        if (isUpToDate) {
            // With no rejection and no OK update, every ref was UP_TO_DATE.
            if (okUpdates.isEmpty()) {
                append("Everything up-to-date.")
            } else {
                append("Push done. Updated ${okUpdates.formatRefNames()}.")
            }
        } else {
            append("Push rejected by the remote repository.")
            rejectedUpdates.forEach { rejected ->
                append("\n\n${rejected.remoteName}: ${rejected.status}")
                // OK and UP_TO_DATE map to an empty text, but only rejected refs reach this line.
                append("\n${describeStatus(rejected.status)}")
                // A blank message from the remote is left out rather than printed as an empty
                // line.
                rejected.message?.takeIf(String::isNotBlank)?.let { append("\n${it.trim()}") }
            }
            if (okUpdates.isNotEmpty()) {
                append("\n\nUpdated ${okUpdates.formatRefNames()}.")
            }
        }
        // Remote messages are shown after both the success and the rejection report.
        if (messages.isNotBlank()) {
            append("\n\nRemote messages:\n${messages.trim()}")
        }
    }

    /**
     * Declared after buildSummary, but it is a property set at construction, so it is ready before
     * any call.
     */
    private val okUpdates: List<RefUpdateResult> = updates.filter { it.status == RemoteRefUpdate.Status.OK }

    private fun List<RefUpdateResult>.formatRefNames(): String = joinToString(", ") { it.remoteName }

    /**
     * The when covers every status without an else, so a new enum constant in JGit fails the build
     * here.
     */
    private fun describeStatus(status: RemoteRefUpdate.Status): String = when (status) {
        RemoteRefUpdate.Status.REJECTED_NONFASTFORWARD ->
            "The remote branch has commits which are not in your local branch. Pull first, then push again."
        RemoteRefUpdate.Status.REJECTED_REMOTE_CHANGED ->
            "The remote branch changed since it was last fetched. Pull first, then push again."
        RemoteRefUpdate.Status.REJECTED_OTHER_REASON ->
            "The remote server refused the update. A protected branch or a server-side push rule is the usual reason."
        RemoteRefUpdate.Status.REJECTED_NODELETE ->
            "The remote server does not allow deleting refs."
        RemoteRefUpdate.Status.NON_EXISTING ->
            "The remote ref does not exist and could not be created."
        RemoteRefUpdate.Status.NOT_ATTEMPTED ->
            "The update was not attempted, because another ref in the same push failed."
        RemoteRefUpdate.Status.AWAITING_REPORT ->
            "The remote server did not report the result of the update."
        RemoteRefUpdate.Status.OK,
        RemoteRefUpdate.Status.UP_TO_DATE,
        -> ""
    }

    companion object PushOutcomeParser {
        @JvmStatic
        fun fromPushResults(iterable: Iterable<PushResult>): PushOutcome {
            // Updates from every PushResult are flattened into one list, in the order the results
            // were iterated.
            val updates = buildList {
                iterable.forEach { result ->
                    result.remoteUpdates.forEach {
                        add(RefUpdateResult(it.remoteName, it.status, it.message))
                    }
                }
            }
            // JGit exposes one message string per PushResult: messages sent by the remote repository.
            val messages = buildString {
                iterable.forEach { pushResult ->
                    val any = pushResult.messages?.takeIf(String::isNotBlank)
                    any?.let {
                        // A newline goes only between messages, never before the first one.
                        if (isNotEmpty()) {
                            append("\n")
                        }
                        append(it.trim())
                    }
                }
            }.trim()

            return PushOutcome(updates, messages)
        }
    }
}
