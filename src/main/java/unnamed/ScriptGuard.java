package unnamed;

import com.alravia.dbschema.dbms.Dbms;
import com.alravia.dbschema.dbms.sync.engine.diffs.ScriptRefusedException;

/**
 * Refuses sync scripts for drivers that run their statements as JavaScript
 * and have only generic settings.
 */
public final class ScriptGuard {

    /**
     * Throws only when both conditions hold; either one alone still allows a script.
     */
    private static final void rejectJavaScriptDriver(final String dbmsId) {
        final Dbms dbms = Dbms.Companion.get(dbmsId);
        if (dbms.getRunsStatementsAsHostScript() && dbms.getUsesGenericSettings()) {
            throw new ScriptRefusedException("DbSchema has no scripts for " + dbmsId + ": its driver runs statements as JavaScript inside DbSchema, and DbSchema has only generic SQL templates for it, so it writes no script for it.");
        }
    }

    /**
     * Public entry point; returns normally when scripts are allowed, otherwise throws
     * ScriptRefusedException.
     */
    public static final void checkScriptAllowed(final String dbmsId) {
        rejectJavaScriptDriver(dbmsId);
    }
}
