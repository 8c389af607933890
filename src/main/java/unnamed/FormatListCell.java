/*
 * A JavaFX list cell for pattern strings that creates one Label per cell and reuses it on every
 * updateItem call as the cell is recycled.
 */
package unnamed;

import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;

// Shows a readable name for known value formats, with the raw pattern as a gray graphic on the right.
public final class FormatListCell extends ListCell<String> {
    private final Label label = new Label();

    public FormatListCell() {
        setContentDisplay(ContentDisplay.RIGHT);
        this.label.getStyleClass().add("text-gray");
    }

    @Override
    public void updateItem(String value, boolean empty) {
        String text;
        super.updateItem(value, empty);

        // Text and graphic are reset first because a recycled cell may still hold the previous
        // item's graphic. A null item ends with no text and no graphic.
        setText(value);
        setGraphic(null);

        if (value != null && !empty) {
            // Matching is exact and case-sensitive. For example, "${value};" falls to default and
            // is shown verbatim with no graphic.
            switch (value) {
                case "<tag>${value}</tag>":
                    text = "XML";
                    break;
                case "${value},":
                    text = "Comma Separated";
                    break;
                case "${value}|":
                    text = "Pipe Separated";
                    break;
                default:
                    text = null;
                    break;
            }

            if (text != null) {
                setText(text);
                this.label.setText(value);
                setGraphic((Node) this.label);
            }
        }
    }
}
