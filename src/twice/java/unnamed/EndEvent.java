/*
 * A singleton end-of-stream marker. The private constructor leaves END as the only instance, so
 * comparing by type or by identity gives the same answer, and toString prints End.
 */
package unnamed;

/** Marks the end of the stream. */
public final class EndEvent implements StreamEvent {
    public static final EndEvent END = new EndEvent();

    private EndEvent() {
    }

    @Override
    public String toString() {
        return "End";
    }

    @Override
    public int hashCode() {
        return -1209682487;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EndEvent)) return false;
        EndEvent that = (EndEvent) o;
        return true;
    }
}
