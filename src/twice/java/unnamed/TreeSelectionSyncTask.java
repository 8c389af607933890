/*
 * Reverse-engineer task that passes status, progress and cancellation to a SchemaRunner, so the
 * runner shows and controls the import.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.TreeSelection;
import com.alravia.dbschema.schema.Project;

public final class TreeSelectionSyncTask extends ReverseEngineer {
    final SchemaRunner owner;

    TreeSelectionSyncTask(final TreeSelection selection, final SchemaRunner owner, final Project project, final ConnectionSource executor) {
        super(project, selection, executor);
        this.owner = owner;
    }

    @Override
    public void onStatus(final String msg) {
        SchemaRunner.setStatus(this.owner, msg);
    }

    @Override
    public void incrementDoneCount() {
        // The count is raised first, so the progress sent includes this step.
        super.incrementDoneCount();
        SchemaRunner.setProgress(this.owner, this.getDoneCount(), this.getTotalCount());
    }

    @Override
    public boolean isCancelled() {
        // Cancelling the runner stops this task at its next check.
        return this.owner.isCancelled();
    }
}
