/*
 * Contract for a schema sync session: it exposes title, project, diagram, workspace, pairs and
 * state flags, and offers start, cancel, commit, refresh and a per-pair sync that takes a
 * callback.
 */
package unnamed;

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair;
import com.alravia.dbschema.schema.Diagram;
import com.alravia.dbschema.schema.Project;

import java.util.List;

import kotlin.jvm.functions.Function0;

public interface SyncContext {
    String getTitle();

    Project getProject();

    boolean isConnected();

    boolean isPaused();

    boolean canCommit();

    Workspace getSession();

    Diagram getDiagram();

    List getPairs();

    void start();

    void cancel();

    void commit();

    void refresh();

    void syncPair(SyncPair pair, Function0 fn);
}
