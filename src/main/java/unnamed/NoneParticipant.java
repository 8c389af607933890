/*
 * Stateless singleton Participant that prints as "None"; only INSTANCE can be created, any
 * NoneParticipant equals another, and the fixed hash code matches that equality.
 */
package unnamed;

public final class NoneParticipant implements Participant {
    public static final NoneParticipant INSTANCE = new NoneParticipant();

    private NoneParticipant() {
    }

    @Override
    public String toString() {
        return "None";
    }

    @Override
    public int hashCode() {
        return 1614371455;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NoneParticipant)) {
            return false;
        }
        NoneParticipant noneParticipant = (NoneParticipant) other;
        return true;
    }
}
