/*
 * Dbms subtype named "MonetDB", with a MonetDbCompanion created once at class load.
 */
package unnamed;

import com.alravia.dbschema.dbms.Dbms;

public final class MonetDbDbms extends Dbms {
    public static final MonetDbCompanion Companion = new MonetDbCompanion(null);
    
    public MonetDbDbms() {
        super("MonetDB");
    }
}
