/*
 * Singleton reply state. Any Unanswered object equals INSTANCE because equals checks only the
 * type, and hashCode returns a fixed constant that matches that equality.
 */
package unnamed;

/** No reply has been given. */
public final class Unanswered implements ReplyState {
    public static final Unanswered INSTANCE = new Unanswered();

    private Unanswered() {}

    @Override
    public String toString() {
        return "Unanswered";
    }

    @Override
    public int hashCode() {
        return 1714450393;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Unanswered)) {
            return false;
        }
        return true;
    }
}
