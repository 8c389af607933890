package unnamed

/** What an approval can remember, in one of three forms. */
sealed class ApprovalKey
