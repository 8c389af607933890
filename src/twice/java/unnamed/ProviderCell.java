/*
 * List cell for the provider selection dialog. Each row is an HBox with the provider's display
 * name and a muted hint that the dialog supplies. When the license does not enable AI, a badge
 * icon is inserted first in the row, and it is visible only for providers other than the
 * subscription provider.
 */
package unnamed;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.layout.HBox;

/**
 * Provider-list cell: display name plus a muted hint. When AI is not enabled, providers other than
 * DbSchema AI get a badge icon.
 */
public final class ProviderCell extends ListCell<ItemSource2> {
    final ProviderSelectionDialog owner;

    protected void updateProvider(ItemSource2 aiClientProvider, boolean empty) {
        super.updateItem(aiClientProvider, empty);
        // The cell never uses text; all content goes in the graphic.
        setText(null);
        if (empty || aiClientProvider == null) {
            setGraphic(null);
            return;
        }
        HBox addChildren = BoxLayouts.addChildren(
                BoxLayouts.alignHBox(BoxLayouts.spaceHBoxNarrow(new HBox(), 0.0, 1, null), Pos.CENTER_LEFT), new Label(
                ProviderNames.displayName(aiClientProvider)
        ), BoxLayouts.addStyleClasses(
                new Label(ProviderSelectionDialog.hintFor(this.owner, aiClientProvider)), "text-muted"));
        // The license is checked again on every render, so a change in edition appears the next
        // time the cell updates.
        if (!AiAvailability.INSTANCE.isEnabled()) {
            // Index 0 puts the badge to the left of the provider name.
            addChildren.getChildren().add(
                    0,
                    IconFactory.INSTANCE.badgeIcon().toNode(IconNames.INSTANCE.badgeStyleClass())
            );
            // A hidden JavaFX node still takes up layout space, so the names stay aligned between
            // rows with and without a visible badge.
            addChildren.getChildren().get(0).setVisible(AiAvailability.INSTANCE.isSupportedProvider(aiClientProvider));
        }
        setGraphic(addChildren);
    }

    public void updateItem(ItemSource2 aiClientProvider, boolean z) {
        updateProvider(aiClientProvider, z);
    }

    public ProviderCell(ProviderSelectionDialog providerSelectionDialog) {
        super();
        this.owner = providerSelectionDialog;
        getStyleClass().add("ai-provider-cell");
    }
}
