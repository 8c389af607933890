package unnamed;

/**
 * Singleton choice meaning the user selected purchase.
 */
public final class PurchaseOption implements PurchaseChoice {
    
    public static final PurchaseOption INSTANCE=new PurchaseOption();
    
    private PurchaseOption() {
    }

    @Override
    public String toString() {
        return "Purchase";
    }

    @Override
    public int hashCode() {
        // Fixed hash, consistent with equals treating all instances as equal.
        return 2063193165;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof PurchaseOption)) {
            return false;
        }
        return true;
    }
    
    
}
