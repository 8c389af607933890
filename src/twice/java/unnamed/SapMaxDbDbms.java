/*
 * Dbms subtype named "SAPMaxDb", with a SapMaxDbCompanion instance created once at class load.
 */
package unnamed;

import com.alravia.dbschema.dbms.Dbms;

public final class SapMaxDbDbms extends Dbms {
    public static final SapMaxDbCompanion Companion = new SapMaxDbCompanion(null);
    
    public SapMaxDbDbms() {
        super("SAPMaxDb");
    }
}
