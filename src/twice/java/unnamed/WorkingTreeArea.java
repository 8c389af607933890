/*
 * Stateless singleton GitArea printed as "WorkingTree"; every instance equals every other, and
 * hashCode returns one fixed constant to match.
 */
package unnamed;

public final class WorkingTreeArea implements GitArea {
    public static final WorkingTreeArea INSTANCE = new WorkingTreeArea();

    private WorkingTreeArea() {
    }

    public String toString() {
        return "WorkingTree";
    }

    public int hashCode() {
        return 2046244663;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof WorkingTreeArea)) {
            return false;
        } else {
            WorkingTreeArea area = (WorkingTreeArea)other;
            return true;
        }
    }
}
