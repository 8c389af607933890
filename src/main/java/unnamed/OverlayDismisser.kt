/*
 * Calls stampPending on the session's encoder when a deadline is repeatable or named in
 * dismissIds; a missing context or encoder skips the call.
 */
package unnamed

public class OverlayDismisser(
    private val session: VideoSessionRegistry,
    private val dismissIds: Set<String>,
) {
    public fun dismissOnEvent(deadline: CallDeadline) {
        if (deadline.isRepeatable || deadline.name in dismissIds) {
            session.context?.encoder?.stampPending()
        }
    }
}
