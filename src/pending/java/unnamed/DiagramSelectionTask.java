package unnamed;

import com.alravia.dbschema.diagram.model.TreeSelection;
import com.alravia.dbschema.schema.Project;

/**
 * Reverse-engineer task mirroring status, progress and cancellation to a DiagramRunner.
 */
public final class DiagramSelectionTask extends ReverseEngineer {
    final DiagramRunner owner;

    DiagramSelectionTask(final DiagramRunner owner, final Project project, final TreeSelection selection, final QueryExecutor executor) {
        super(project, selection, executor);
        this.owner = owner;
    }

    @Override
    public void onStatus(final String msg) {
        DiagramRunner.setStatus(this.owner, msg);
    }

    @Override
    public void incrementDoneCount() {
        // Super first, so the reported done count already includes this step.
        super.incrementDoneCount();
        DiagramRunner.setProgress(this.owner, this.getDoneCount(), this.getTotalCount());
    }

    @Override
    public boolean isCancelled() {
        // Cancelling the DiagramRunner stops this task at its next check.
        return this.owner.isCancelled();
    }
}
