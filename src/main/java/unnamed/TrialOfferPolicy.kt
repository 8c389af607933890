package unnamed

import java.security.MessageDigest

/**
 * Decides how a quit proceeds while a single project is open. The offer is shown at most once,
 * and a hash of [userId] deterministically selects users who are held out from it.
 */
class TrialOfferPolicy(
    private val currentProjectCount: () -> Number,
    private val userId: () -> String,
    private val offerShownInThisRun: () -> Boolean,
    private val markOfferShown: () -> Unit
) {
    /**
     * Decides how the quit should proceed. When [discardRequested] is true the quit always
     * proceeds immediately.
     */
    fun decide(discardRequested: Boolean): ExitChoice {
        // The offer applies only with exactly one project open, no discard requested and no offer
        // shown yet this run.
        if (currentProjectCount().toInt() != 1 || discardRequested || offerShownInThisRun()) {
            return ExitChoice.QUIT
        }
        // Marked before the hold-out check, so held-out users also use up the single offer for
        // this run.
        markOfferShown()
        return if (isFirstByteOdd(userId())) ExitChoice.HOLD_OUT else ExitChoice.OFFER
    }

    companion object {
        /** Returns true when the first byte of SHA-256(input) is odd. */
        fun isFirstByteOdd(input: String): Boolean {
            val md = MessageDigest.getInstance("SHA-256")
            val digest = md.digest(input.toByteArray(Charsets.UTF_8))
            // Masks the low bit, so a negative signed byte still tests correctly; the same userId
            // always lands in the same group.
            return (digest[0].toInt() and 0x01) == 1
        }
    }
}
