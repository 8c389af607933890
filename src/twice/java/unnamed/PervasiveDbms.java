/*
 * Dbms subtype named "Pervasive", with a PervasiveCompanion instance created once at class load.
 */
package unnamed;

import com.alravia.dbschema.dbms.Dbms;

public final class PervasiveDbms extends Dbms {
    public static final PervasiveCompanion Companion = new PervasiveCompanion(null);
    
    public PervasiveDbms() {
        super("Pervasive");
    }
}
