/*
 * BaseDialect subtype named "MariaDb", with a MariaDbCompanion created at class load.
 */
package unnamed;

public final class MariaDbDbms extends BaseDialect {

    public static final MariaDbCompanion Companion = new MariaDbCompanion(null);
    
    public MariaDbDbms() {
        super("MariaDb");
    }
}
