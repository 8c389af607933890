/*
 * A failure outcome holding the server's reply text, or null when no body came back; equality and
 * hashing depend only on that message.
 */
package unnamed

class NoLicenseAvailableResult(
    private val message: String?
) : ExpiryRenewalOutcome {
    override fun toString(): String {
        return "FailureNoLicenseAvailable(message=$message)"
    }

    override fun hashCode(): Int {
        // A null message hashes to 0.
        return message?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NoLicenseAvailableResult) return false
        if (message != other.message) return false
        return true
    }
}
