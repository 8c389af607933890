/*
 * Read and write script text, kept per sync side.
 */
package unnamed;

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide;

public interface SyncScriptText {
    String scriptText(SyncSide side);
    void setScriptText(SyncSide side, String value);
}
