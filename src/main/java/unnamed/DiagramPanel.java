/*
 * Wraps the host's builder editor as a fixed center dock panel keyed "Center" and titled Diagram,
 * which can be neither closed nor dragged. Its id is the host panel id plus "-diagram", so two
 * hosts get distinct ids whenever their panel ids differ.
 */
package unnamed;

import javafx.scene.Node;

public final class DiagramPanel implements Dockable2 {
    private final String name = "Center";
    private final DockSide side = DockSide.CENTER;
    private final String title = "Diagram";
    private final BuilderEditor view;
    private final String id;
    private boolean closable = false;
    private boolean detachable = false;

    DiagramPanel(QueryBuilderHost host) {
        this.view = host.getBuilderEditor();
        this.id = host.getPanelId() + "-diagram";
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

    public BuilderEditor getView() {
        return this.view;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public Node getIcon() {
        return IconFactory.INSTANCE.diagramIcon().create();
    }

    @Override
    public boolean isClosable() {
        return this.closable;
    }

    @Override
    public boolean isDraggable() {
        // Returns the detachable flag, which stays false because nothing in this class sets it.
        return this.detachable;
    }

    @Override
    public Node getContent() {
        // The cast requires the builder editor to be a JavaFX Node; otherwise this throws
        // ClassCastException.
        return (Node) this.getView();
    }
}
