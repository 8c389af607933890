/*
 * Builds the Ask panel that docks in the center region. The constructor stacks the editor pane's
 * progress bar, toolbar, attachments label, input area and send hint in one VBox, and the
 * Dockable2 getters return fixed values for key, side, title and style id.
 */
package unnamed;

import javafx.scene.Node;
import javafx.scene.layout.VBox;

/** The Ask panel of an AI editor pane. */
public final class AskPanel implements Dockable2 {
    private final String regionName;
    private final DockSide region;
    private final String title;
    private final VBox content;
    private final String styleClass;
    private boolean selected;
    private boolean loaded;

    @Override
    public String getKey() {
        return this.regionName;
    }

    @Override
    public DockSide getSide() {
        return this.region;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public VBox getContent() {
        return this.content;
    }

    /**
     * VBox is a Node, so this cast cannot fail.
     */
    public Node getNode() {
        return  (Node) this.getContent();
    }

    @Override
    public String getId() {
        return this.styleClass;
    }

    @Override
    public boolean isClosable() {
        return this.selected;
    }

    @Override
    public boolean isDraggable() {
        return this.loaded;
    }

    @Override
    public Node getIcon() {
        return IconRegistry.INSTANCE.askIcon().toNode();
    }


    AskPanel(AiEditorPane aiEditorPane) {
        this.regionName = "Center";
        this.region = DockSide.CENTER;
        this.title = "Ask";
        // The order of the arguments sets the vertical order in the panel: progress bar at the
        // top, then the toolbar, attachments label, input area and send hint at the bottom.
        this.content = new VBox(aiEditorPane.getProgressBar(), aiEditorPane.buildToolBar(), aiEditorPane.getAttachmentsLabel(), aiEditorPane.getInputArea(), aiEditorPane.getSendHintLabel());
        this.styleClass = "ai-ask";
    }
}
