package unnamed;

import com.alravia.dbschema.diagram.model.TreeSelection;
import com.alravia.dbschema.schema.Project;

/**
 * Reverse-engineer task mirroring status, progress and cancellation to a ConnectorLearnTask.
 */
public final class DiagramSelectionTask extends ReverseEngineer {
    final ConnectorLearnTask owner;

    DiagramSelectionTask(final ConnectorLearnTask owner, final Project project, final TreeSelection selection, final QueryExecutor executor) {
        // Set before super(): the import runs in ReverseEngineer's constructor and reports here.
        this.owner = owner;
        super(project, selection, executor);
    }

    @Override
    public void onStatus(final String msg) {
        ConnectorLearnTask.setStatus(this.owner, msg);
    }

    @Override
    public void incrementDoneCount() {
        // Super first, so the reported done count already includes this step.
        super.incrementDoneCount();
        ConnectorLearnTask.setProgress(this.owner, this.getDoneCount(), this.getTotalCount());
    }

    @Override
    public boolean isCancelled() {
        // Cancelling the ConnectorLearnTask stops this task at its next check.
        return this.owner.isCancelled();
    }
}
