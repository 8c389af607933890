/*
 * Dbms subtype named "OrientDb", with an OrientDbCompanion instance created once at class load.
 */
package unnamed;

import com.alravia.dbschema.dbms.Dbms;

public final class OrientDbDbms extends Dbms {
    public static final OrientDbCompanion Companion = new OrientDbCompanion(null);
    
    public OrientDbDbms() {
        super("OrientDb");
    }
}
