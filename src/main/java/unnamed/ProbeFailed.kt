/*
 * Reason text for a probe that failed to start, drain, or wait.
 */
package unnamed

data class ProbeFailed(val reason: String) : SessionEvent
