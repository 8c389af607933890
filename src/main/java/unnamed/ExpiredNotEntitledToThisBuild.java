/*
 * Expiry status with no data and the fixed code "L". The private constructor leaves INSTANCE as
 * the only instance made here, and equals accepts any instance of the class.
 */
package unnamed;

public final class ExpiredNotEntitledToThisBuild implements ExpiryStatus {
    public static final ExpiredNotEntitledToThisBuild INSTANCE = new ExpiredNotEntitledToThisBuild();
    private static final String code = "L";
    
    private ExpiredNotEntitledToThisBuild() {
    }
    
    public String code() {
        return code;
    }
    
    public String toString() {
        return "ExpiredNotEntitledToThisBuild";
    }
    
    public int hashCode() {
        // A fixed constant, consistent with equals treating every instance of this class as equal.
        return 678443693;
    }
    
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return !(other instanceof ExpiredNotEntitledToThisBuild) ? false : true;
        }
    }
}
