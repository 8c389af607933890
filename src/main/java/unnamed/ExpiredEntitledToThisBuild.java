/*
 * Expiry status that carries a count of months since expiration and exposes it as a short code.
 * Equality and hash depend only on that count, so two instances with the same count match as keys.
 */
package unnamed;

public final class ExpiredEntitledToThisBuild implements ExpiryStatus {
    private final long monthsSinceExpiration;
    
    private final String code;
    
    public ExpiredEntitledToThisBuild(long monthsSinceExpiration) {
        this.monthsSinceExpiration = monthsSinceExpiration;
        // The code is built once here as "E" plus the count, so 3 gives "E3". No range is checked,
        // so -2 would give "E-2".
        this.code = "E" + this.monthsSinceExpiration;
    }
    
    public String code() {
        return this.code;
    }
    
    public String toString() {
        return "ExpiredEntitledToThisBuild(monthsSinceExpiration=" + this.monthsSinceExpiration + ")";
    }
    
    public int hashCode() {
        return Long.hashCode(this.monthsSinceExpiration);
    }
    
    public boolean equals(Object other) {
        if(this == other) return true;
        else if(!(other instanceof ExpiredEntitledToThisBuild)) return false;
        else {
            ExpiredEntitledToThisBuild otherStatus = (ExpiredEntitledToThisBuild)other;
            // Only the month count is compared, which matches hashCode.
            return this.monthsSinceExpiration != otherStatus.monthsSinceExpiration ? false : true;
        }
    }
}
