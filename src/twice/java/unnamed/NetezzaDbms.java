/*
 * DBMS definition named "Netezza", built directly on Dbms.
 */
package unnamed;

import com.alravia.dbschema.dbms.Dbms;

public final class NetezzaDbms extends Dbms {
    public static final NetezzaCompanion Companion = new NetezzaCompanion(null);

    public NetezzaDbms() { super("Netezza"); }
}
