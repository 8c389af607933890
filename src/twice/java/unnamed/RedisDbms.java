/*
 * Dbms subtype named "Redis", with a RedisCompanion instance created once at class load.
 */
package unnamed;

import com.alravia.dbschema.dbms.Dbms;

public final class RedisDbms extends Dbms {
    public static final RedisCompanion Companion = new RedisCompanion(null);
    
    public RedisDbms() {
        super("Redis");
    }
}
