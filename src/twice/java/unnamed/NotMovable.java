/*
 * Singleton status. Any NotMovable object equals INSTANCE because equals checks only the type, and
 * hashCode returns a fixed constant consistent with that equality.
 */
package unnamed;

/** The target cannot be moved. */
public final class NotMovable implements MoveStatus {
    public static final NotMovable INSTANCE = new NotMovable();

    private NotMovable() {}

    @Override
    public String toString() {
        return "NotMovable";
    }

    @Override
    public int hashCode() {
        return 1696360257;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NotMovable)) {
            return false;
        }
        return true;
    }
}
