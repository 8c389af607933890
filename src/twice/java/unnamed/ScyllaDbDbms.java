/*
 * DBMS definition named "ScyllaDB", built on the Cassandra plugin.
 */
package unnamed;

import com.alravia.dbschema.dbms.plugins.Cassandra;

public final class ScyllaDbDbms extends Cassandra {
    public static final ScyllaDbCompanion Companion = new ScyllaDbCompanion(null);

    public ScyllaDbDbms() { super("ScyllaDB"); }
}
