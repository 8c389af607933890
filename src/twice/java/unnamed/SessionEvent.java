/*
 * A closed type with three outcomes: ProbeCompleted, ProbeFailed and ProbeTimedOut.
 */
package unnamed;

public sealed interface SessionEvent permits ProbeCompleted, ProbeFailed, ProbeTimedOut {
}
