/*
 * Script-generation task that, whichever way it ends, writes the generator's saved
 * prefix-table-with-schema value back into the DBMS setting.
 */
package unnamed;

import com.alravia.dbschema.dbms.Dbms;
import com.alravia.dbschema.dbms.scripts.model.FxGenerateScriptTask;
import com.alravia.dbschema.diagram.model.TreeSelection;
import com.alravia.dbschema.schema.Project;

import java.io.File;

public final class ScriptGenerationTask extends FxGenerateScriptTask {
    final Dbms dbms;
    final ScriptGenerator generator;

    /**
     * Everything but the DBMS and generator goes straight to FxGenerateScriptTask.
     */
    ScriptGenerationTask(final TreeSelection selection, final Dbms dbms, final ScriptGenerator generator, final Workspace workspace, final Project project, final boolean isSync, final boolean errLog, final boolean txtLog, final boolean sqlLog, final File saveFile) {
        super(workspace, project, selection, isSync, errLog, txtLog, sqlLog, saveFile);
        this.dbms = dbms;
        this.generator = generator;
    }

    @Override
    public void succeeded() {
        // The superclass handler runs first; the setting is written back after it.
        super.succeeded();
        this.dbms.getPrefixTableWithSchema().setValue(ScriptGenerator.getSavedPrefixTableWithSchema(this.generator));
    }

    @Override
    public void failed() {
        // The same write-back as on success, so a failed run also leaves the setting at the saved
        // value.
        super.failed();
        this.dbms.getPrefixTableWithSchema().setValue(ScriptGenerator.getSavedPrefixTableWithSchema(this.generator));
    }

    @Override
    protected void cancelled() {
        // Cancellation is the third way a JavaFX task can end; handling it too means the setting
        // is written back on every exit.
        super.cancelled();
        this.dbms.getPrefixTableWithSchema().setValue(ScriptGenerator.getSavedPrefixTableWithSchema(this.generator));
    }
}
