/*
 * Describes a dockable panel on the right side. Its key, side, id and title stay fixed for each
 * instance. The title string and the content label are read from the workspace's localizer once,
 * in the constructor, and the getters return those stored values afterwards. getContent hands out
 * the same Label instance that getPane returns. getIcon is the only member that builds something
 * new on each call.
 */
package unnamed;

import javafx.scene.Node;
import javafx.scene.control.Label;

public final class AiAssistantPane implements Dockable2 {
    private final String assistantId = "Ai";
    private final DockSide dockSide = DockSide.RIGHT;
    private final String title;
    private final Label pane;
    private final String placeholderId = "ai-editor-placeholder";
    private boolean collapsed;
    private boolean floating;

    AiAssistantPane(Workspace workspace) {
        // Both localizer lookups pass an empty argument array, so the texts are used exactly as
        // the keys resolve them.
        this.title = workspace.getLocalizer().getString("aiAssistantPane.text", new String[0]);
        this.pane = workspace.getLocalizer().label("aiAssistantPane", new String[0]);
    }

    @Override
    public String getKey() {
        return this.assistantId;
    }

    @Override
    public DockSide getSide() {
        return this.dockSide;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public final Label getPane() {
        return this.pane;
    }

    @Override
    public String getId() {
        return this.placeholderId;
    }

    @Override
    public Node getIcon() {
        // A new icon node is created on every call, so callers never share one instance.
        return IconFactory.INSTANCE.aiIcon().icon(new String[0]);
    }

    @Override
    public boolean isClosable() {
        return this.collapsed;
    }

    @Override
    public boolean isDraggable() {
        return this.floating;
    }

    @Override
    public Node getContent() {
        return (Node)this.getPane();
    }
}
