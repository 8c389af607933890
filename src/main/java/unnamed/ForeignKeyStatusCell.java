/*
 * Table cell that shows a virtual foreign key suggestion's outcome: a success icon with "Succeed",
 * or an error icon with the error text.
 */
package unnamed;

import com.alravia.dbschema.schema.VirtualForeignKeySuggestion;
import com.alravia.dbschema.sys.util.StringHelper;

import javafx.scene.control.TableCell;

import kotlin.NoWhenBranchMatchedException;

public final class ForeignKeyStatusCell extends TableCell {



    protected void showStatus(VirtualForeignKeySuggestion suggestion, boolean empty) {
        super.updateItem(suggestion, empty);
        // Tooltip, graphic and text are reset on every update, so a reused cell never keeps an
        // earlier row's error.
        setTooltip(null);
        setGraphic(null);
        setText(null);
        if (suggestion != null && !empty) {
            switch (suggestion.getStatus()) {
                case SUCCEED -> {
                    setGraphic(IconFactory.INSTANCE.successIcon().create(new String[0]));
                    setText("Succeed");
                }
                case ERROR -> {
                    setGraphic(IconFactory.INSTANCE.errorIcon().create(new String[0]));
                    // The cell shows the error on one line through removeNewLine, while the
                    // tooltip keeps the full message.
                    setText(StringHelper.INSTANCE.removeNewLine(suggestion.getErrorString(), true));
                    setTooltip(Localizer2.createTooltip(suggestion.getErrorString()));
                }
                // Any status other than SUCCEED or ERROR throws NoWhenBranchMatchedException, so
                // rows with any other status must not reach this cell.
                default -> throw new NoWhenBranchMatchedException();
            }
        }
    }


    @Override
    public void updateItem(Object obj, boolean empty) {
        this.showStatus((VirtualForeignKeySuggestion) obj, empty);
    }
}
