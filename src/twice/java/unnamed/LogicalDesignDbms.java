/*
 * Dbms subtype named "LogicalDesign", passing "PostgreSQL" as the second constructor argument.
 */
package unnamed;

import com.alravia.dbschema.dbms.Dbms;

public final class LogicalDesignDbms extends Dbms {
    
    public LogicalDesignDbms() {
        super("LogicalDesign", "PostgreSQL");
    }
}
