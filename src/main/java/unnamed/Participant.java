/*
 * Closed set of participant kinds; only the four listed classes implement it.
 */
package unnamed;

public sealed interface Participant permits AgentParticipant, DefaultParticipant, NoneParticipant, ExternalParticipant {
}
