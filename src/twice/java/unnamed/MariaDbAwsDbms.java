/*
 * BaseDialect subtype named "MariaDbAws", with a MariaDbAwsCompanion created once at class load.
 */
package unnamed;

public final class MariaDbAwsDbms extends BaseDialect {
    public static final MariaDbAwsCompanion Companion = new MariaDbAwsCompanion(null);
    
    public MariaDbAwsDbms() {
        super("MariaDbAws");
    }
}
