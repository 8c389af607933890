/*
 * Successful renewal outcome, which toString prints as Success with its session id and edition.
 */
package unnamed

data class SessionSuccess(
    val sessionId: String,
    val edition: LicenseEdition
) : ExpiryRenewalOutcome {

    override fun toString(): String {
        return "Success(sessionId=$sessionId, edition=$edition)"
    }
}
