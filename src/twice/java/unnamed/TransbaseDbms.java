/*
 * DBMS definition named "Transbase", built directly on Dbms.
 */
package unnamed;

import com.alravia.dbschema.dbms.Dbms;

public final class TransbaseDbms extends Dbms {
    public static final TransbaseCompanion Companion = new TransbaseCompanion(null);

    public TransbaseDbms() { super("Transbase"); }
}
