/*
 * Stateless singleton Participant that prints as "Agent". The private constructor leaves INSTANCE
 * as the only object, and any AgentParticipant equals any other.
 */
package unnamed;

public final class AgentParticipant implements Participant {
    public static final AgentParticipant INSTANCE = new AgentParticipant();

    private AgentParticipant() {
    }

    @Override
    public String toString() {
        return "Agent";
    }

    @Override
    public int hashCode() {
        // The hash is a fixed value, so all instances hash alike, as the type-only equality
        // requires.
        return -1506344802;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AgentParticipant)) {
            return false;
        }
        AgentParticipant agentParticipant = (AgentParticipant) other;
        return true;
    }
}
