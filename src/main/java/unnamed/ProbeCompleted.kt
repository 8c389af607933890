/*
 * Exit status and merged output of a probe that exited in time.
 */
package unnamed

data class ProbeCompleted(val exitCode: Int, val output: String) : SessionEvent
