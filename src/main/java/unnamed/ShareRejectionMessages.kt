package unnamed

import org.eclipse.jgit.transport.RemoteRefUpdate

/**
 *  Turns a rejected push into the message the team reads.
 *
 *  A push rejected because the remote moved on (non-fast-forward or changed remotely) gets its own message; any
 *  other rejection gets the general refusal message.
 */
internal object ShareRejectionMessages {
    
    /** The message the team reads, or `null` when the outcome is up to date. */
    fun rejectionMessage (bundle: PropertyBundle, outcome: PushOutcome): String? {
        // An up-to-date outcome means nothing was rejected, so there is no message.
        if (outcome.isUpToDate) return null
        // One moved-on update among several rejections is enough for the moved-on message.
        val movedOn = outcome.rejectedUpdates.any {
            it.status == RemoteRefUpdate.Status.REJECTED_NONFASTFORWARD
                || it.status == RemoteRefUpdate.Status.REJECTED_REMOTE_CHANGED
        }
        return if (movedOn) bundle.getString("shareRejected.teamMovedOn.text")
        else bundle.getString("shareRejected.refused.text")
    }
    
}
