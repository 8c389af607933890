/*
 * Reverse-engineer task that passes its status messages and cancellation check to a
 * TreeSelectionOwner.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.TreeSelection;
import com.alravia.dbschema.schema.Project;

public final class TreeSelectionLogTask extends ReverseEngineer {
    final TreeSelectionOwner owner;

    TreeSelectionLogTask(final TreeSelection selection, final TreeSelectionOwner owner, final Project project, final QueryExecutor executor) {
        super(project, selection, executor);
        this.owner = owner;
    }

    @Override
    public void onStatus(final String msg) {
        TreeSelectionOwner.setStatus(this.owner, msg);
    }

    /**
     * Cancelling the owner stops this task at its next check; progress counts are not forwarded.
     */
    @Override
    public boolean isCancelled() {
        return this.owner.isCancelled();
    }
}
