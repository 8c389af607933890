/*
 * Wraps the host's preview editor as a right-side dock panel keyed "Tools" and titled Preview,
 * which can be neither closed nor dragged. Its id is the host panel id plus "-preview".
 */
package unnamed;

import javafx.scene.Node;

public final class ToolsPanel implements Dockable2 {
    private final String name = "Tools";
    private final DockSide side = DockSide.RIGHT;
    private final String title = "Preview";
    private final CodeEditor2 view;
    private final String id;
    private boolean detachable = false;
    private boolean closable = false;

    ToolsPanel(QueryBuilderHost host) {
        this.view = host.getPreviewEditor();
        this.id = host.getPanelId() + "-preview";
    }

    @Override
    public String getKey() {
        return this.name;
    }

    @Override
    public DockSide getSide() {
        return this.side;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public CodeEditor2 getView() {
        return this.view;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public boolean isDraggable() {
        // Returns the detachable flag, which is false and never changed within this class.
        return this.detachable;
    }

    @Override
    public Node getIcon() {
        return IconFactory.INSTANCE.previewIcon().create();
    }

    @Override
    public boolean isClosable() {
        return this.closable;
    }

    @Override
    public Node getContent() {
        // The cast requires the preview editor to be a JavaFX Node; otherwise this throws
        // ClassCastException.
        return (Node) this.getView();
    }
}
