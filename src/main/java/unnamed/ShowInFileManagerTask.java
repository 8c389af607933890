package unnamed;

import javafx.concurrent.Task;
import javafx.scene.control.Dialog;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

/** Reveals a file or folder in the system file manager off the UI thread; on error shows a `showInFileManagerFailed` summary. */
public final class ShowInFileManagerTask extends javafx.concurrent.Task<Unit> {
    /**
     * Reveals the entry in the system file manager on a worker thread, so a slow file manager does
     * not block the UI.
     */
    ShowInFileManagerTask(FileEntry2 entry, FileExplorerDialog explorer) {
        this.entry = entry;
        this.explorer = explorer;
    }

    final FileEntry2 entry;
    final FileExplorerDialog explorer;

    protected void openInFileManager(
    ) {
        FileExplorer.INSTANCE.revealInExplorer(entry.getPath());
    }

    @Override
    protected void failed() {
        // The entry name is passed as the argument of the showInFileManagerFailed message.
        this.explorer.getRx().showError(ControlUtilsKt.findScene((Dialog)this.explorer), "showInFileManagerFailed", this.getException(), CollectionsKt.listOf(this.entry.getName()));
    }

    @Override
    public Unit call() {
        openInFileManager();
        return Unit.INSTANCE;
    }
}
