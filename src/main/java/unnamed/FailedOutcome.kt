/*
 * A Resolution carrying the connectivity diagnosis of a failed attempt.
 */
package unnamed

data class FailedOutcome(
    val diagnosis: ConnectivityDiagnosis,
) : Resolution
