/*
 * Singleton probe result. Any PortInUse object equals INSTANCE because equals tests only the type,
 * and hashCode returns a fixed constant consistent with that equality.
 */
package unnamed;

/** The port is already in use. */
public final class PortInUse implements PortProbeResult {
    public static final PortInUse INSTANCE = new PortInUse();

    private PortInUse() {}

    @Override
    public String toString() {
        return "PortInUse";
    }

    @Override
    public int hashCode() {
        return -417365360;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PortInUse)) {
            return false;
        }
        return true;
    }
}
