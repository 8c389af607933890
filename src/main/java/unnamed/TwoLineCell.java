/*
 * List cell for question templates. It shows the template title above a preview of its question,
 * which is set in gray, smaller text, and reuses the same two labels each time the cell is bound
 * to another item.
 */
package unnamed;

import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.layout.VBox;

/** Renders a template as its title over a grey preview line. */
final class TwoLineCell extends ListCell<AiQuestionTemplate> {
    private final Label titleLabel = new Label();
    private final Label subtitleLabel = new Label();

    protected void updateCell(AiQuestionTemplate item, boolean empty) {
        super.updateItem(item, empty);
        if (item == null || empty) {
            setText(null);
            setGraphic(null);
            return;
        }
        // The text is cleared so that only the graphic is drawn.
        setText(null);
        // A new VBox is built on each update, but it holds the same two labels. A JavaFX node can
        // have only one parent, so adding a label here takes it out of the previous box.
        setGraphic(BoxLayouts.addChildren(BoxLayouts.spaceVBoxNarrow(new VBox()), titleLabel, subtitleLabel));
        this.titleLabel.setText(item.getTitle());
        this.subtitleLabel.setText(item.questionPreview());
    }

    public void updateItem(AiQuestionTemplate aiQuestionTemplate, boolean z) {
        updateCell(aiQuestionTemplate, z);
    }

    public TwoLineCell() {
        // Only the preview label gets the gray and small-font style classes; the title keeps the
        // default look.
        this.subtitleLabel.getStyleClass().addAll("text-gray", "font-sm");
        setGraphic(BoxLayouts.addChildren(BoxLayouts.spaceVBoxNarrow(new VBox()), titleLabel, subtitleLabel));
    }
}
