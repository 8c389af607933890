/*
 * List cell that shows driver URL entries and a manual-edit entry. A DriverUrl shows its title,
 * its description and a pattern graphic built from its URL. Any other non-null item shows the
 * localized manual-edit title and description. In prompt mode only the title is shown, and an
 * empty cell shows a localized please-choose text styled for attention.
 */
package unnamed;

import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.layout.VBox;

public final class ConnectionChoiceCell extends ListCell<Object> {
    /**
     * When true, the description label is never added to the container, so only titles appear.
     */
    private final boolean promptMode;
    private final VBox container;
    private final Label titleLabel;
    private final Label descriptionLabel;
    final ConnectionDialog owner;

    public ConnectionChoiceCell(ConnectionDialog owner, boolean promptMode) {
        this.owner = owner;
        this.promptMode = promptMode;
        this.container = new VBox();
        this.titleLabel = new Label();
        this.descriptionLabel = new Label();
        this.titleLabel.getStyleClass().addAll("text-blue", "font-large");
        this.descriptionLabel.getStyleClass().addAll("text-dark-gray", "font-sm");
        this.descriptionLabel.setMaxWidth(500.0d);
        this.container.getChildren().add(this.titleLabel);
        if (!this.promptMode) {
            this.container.getChildren().add(this.descriptionLabel);
        }
    }

    @Override
    public void updateItem(Object obj, boolean empty) {
        super.updateItem(obj, empty);
        // Bold and attention styles and the text are reset first because a cell is reused for
        // other items, and either style would otherwise carry over.
        this.titleLabel.getStyleClass().removeAll("font-bold");
        setText(null);
        getStyleClass().remove("prompt-attention");
        // In normal mode an empty cell shows nothing; in prompt mode it shows the prompt text with
        // no graphic.
        if (empty || obj == null) {
            setGraphic(null);
            if (this.promptMode) {
                setText(this.owner.getRx().getString("pleaseChooseLabel.text", new String[0]));
                getStyleClass().add("prompt-attention");
                return;
            }
            return;
        }
        if (obj instanceof DriverUrl) {
            this.titleLabel.setText(((DriverUrl) obj).getTitle());
            this.descriptionLabel.setText(((DriverUrl) obj).getDescription());
            // The children are replaced on each update so the pattern graphic matches the current
            // URL; in prompt mode the container keeps only the title.
            if (!this.promptMode) this.container.getChildren().setAll(this.titleLabel, this.descriptionLabel, new UrlPatternFactory().createPattern(((DriverUrl) obj).getUrl()));
            setGraphic(this.container);
            return;
        }
        // Any item that is not a DriverUrl is shown as the manual-edit entry.
        this.titleLabel.setText(this.owner.getRx().getString("editManuallyLabel.text", new String[0]));
        if (!this.promptMode) {
            this.titleLabel.getStyleClass().add("font-bold");
        }
        this.descriptionLabel.setText(this.owner.getRx().getString("editManuallyDescription.text", new String[0]));
        if (!this.promptMode) this.container.getChildren().setAll(this.titleLabel, this.descriptionLabel);
        setGraphic(this.container);
    }
}
