package unnamed;

import javafx.concurrent.Task;
import javafx.scene.control.Dialog;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * Moves a file or folder to the trash off the UI thread: when that works invokes
 * [onConfirm]; when the trash reports failure shows the `noTrash` notification;
 * on error shows a `deleteFailed` summary.
 */
public final class DeleteTask extends javafx.concurrent.Task<Boolean> {
    /**
     * onConfirm runs on the UI thread, and only after the trash move reported success.
     */
    DeleteTask(FileEntry2 entry, Function0<Unit> onConfirm, FileExplorerDialog explorer) {
        this.entry = entry;
        this.onConfirm = onConfirm;
        this.explorer = explorer;
    }

    final FileEntry2 entry;
    final Function0<Unit> onConfirm;
    final FileExplorerDialog explorer;

    @Override
    public Boolean call(
    ) {
        // A false result means the trash was unavailable or refused, which is different from an
        // exception.
        return FileExplorer.INSTANCE.moveToTrash(entry.getPath());
    }

    @Override
    protected void succeeded() {
        // False shows the noTrash notification instead, so nothing is deleted permanently as a
        // fallback.
        if (this.getValue()) {
            this.onConfirm.invoke();
        } else {
            this.explorer.getRx().showNotification(ControlUtilsKt.findScene((Dialog)this.explorer), "noTrash");
        }
    }

    @Override
    protected void failed() {
        // The entry name is passed as the message argument for the deleteFailed text.
        this.explorer.getRx().showError(ControlUtilsKt.findScene((Dialog)this.explorer), "deleteFailed", this.getException(), CollectionsKt.listOf(this.entry.getName()));
    }
}
