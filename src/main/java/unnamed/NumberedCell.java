/*
 * List cell that labels each pending attachment with its one-based list position and its name.
 */
package unnamed;

import javafx.scene.control.ListCell;

/** Renders an entry as "1. name" by its list position. */
public final class NumberedCell extends ListCell<AiPendingAttachment> {
    final AttachmentDialog owner;

    protected void updateEntry(AiPendingAttachment pendingAttachment, boolean empty) {
        super.updateItem(pendingAttachment, empty);
        // getIndex is zero-based, so the third row reads "3. name". Empty or null rows clear the
        // text, so a reused cell does not keep an old label.
        setText((empty || pendingAttachment == null) ? null : (getIndex() + 1) + ". " + pendingAttachment.getName()
        );
    }

    public void updateItem(AiPendingAttachment pendingAttachment, boolean z) {
        updateEntry(pendingAttachment, z);
    }

    public NumberedCell(AttachmentDialog attachmentDialog) {
        super();
        this.owner = attachmentDialog;
    }
}
