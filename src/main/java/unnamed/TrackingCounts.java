/*
 * Immutable pair of ahead and behind counts, with equality, hashing and a readable string form all
 * based on those two values.
 */
package unnamed;

public final class TrackingCounts {
    private final int ahead;
    private final int behind;
    
    public TrackingCounts(int ahead, int behind) {
        this.ahead = ahead;
        this.behind = behind;
    }
    
    public final int getAhead() {
        return this.ahead;
    }
    
    public final int getBehind() {
        return this.behind;
    }
    
    @Override
    public String toString() {
        return "TrackingCounts(ahead=" + ahead + ", behind=" + behind + ")";
    }
    
    @Override
    public int hashCode() {
        // For example, ahead 2 and behind 3 hash to 2*31+3 = 65; equal counts always give equal
        // hashes.
        return Integer.hashCode(ahead) * 31 + Integer.hashCode(behind);
    }
    
    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        // instanceof also rejects null, and because the class is final no subclass can break
        // symmetry.
        if (!(other instanceof TrackingCounts)) {
            return false;
        }
        TrackingCounts otherTrackingCounts = (TrackingCounts) other;
        if (this.ahead != otherTrackingCounts.ahead) {
            return false;
        }
        if (this.behind != otherTrackingCounts.behind) {
            return false;
        }
        return true;
    }
}
