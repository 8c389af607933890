package unnamed

import org.eclipse.jgit.transport.RemoteRefUpdate

/** One ref update from a push, as the remote repository reported it. */
class RefUpdateResult(
    /** The ref the remote updated, or rejected to update. */
    val remoteName: String,
    /** The status the remote repository reported for this ref. */
    val status: RemoteRefUpdate.Status,
    /** Free text the remote repository sent about this ref, when it sent any. */
    val message: String?,
) {
    /**
     * Any status other than OK or UP_TO_DATE counts as rejected, including NOT_ATTEMPTED and
     * AWAITING_REPORT.
     */
    val rejected: Boolean get() = status != RemoteRefUpdate.Status.OK && status != RemoteRefUpdate.Status.UP_TO_DATE
}
