/*
 * Runs GitProjectStore.aheadBehind as a JavaFX Task and hands the resulting TrackingCounts to the
 * dialog.
 */
package unnamed;

import javafx.concurrent.Task;

/**
 * Counts the team folder against its copy off the UI thread.
 */
public final class FolderCountTask extends Task<TrackingCounts> {
    FolderCountTask(GitProjectStore source, FileExplorerDialog explorer) {
        this.source = source;
        this.explorer = explorer;
    }

    final GitProjectStore source;
    final FileExplorerDialog explorer;

    @Override
    public TrackingCounts call(
    ) {
        return source.aheadBehind();
    }

    @Override
    protected void succeeded() {
        // The counts are stored on the dialog before the sync label update is dispatched.
        explorer.setSyncState(getValue());
        explorer.dispatchUpdateSyncLabel();
    }

    @Override
    protected void failed() {
        // Failures are only logged at debug level, with the message supplied as a function.
        FileExplorerDialog.Companion.getErrorLog().debug(getException(), OriginKind.APPLICATION, FolderCountTask::errorMessage);
    }
    private static String errorMessage() {
        return "File explorer: the team folder could not be counted against its copy";
    }
}
