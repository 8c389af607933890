package unnamed;

import javafx.scene.Node;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A dock pane wrapping the document's code editor. */
public final class EditorTab implements Dockable2 {

    /** A script must stay under this many lines to be kept in the project file. */
    public static final LineLimit lineLimit = new LineLimit(2000);

    /**
     * The title is always "Center", whatever the document.
     */
    @Override @NotNull public String getKey() { return this.title; }
    @NotNull private final String title = "Center";
    @Override @NotNull public DockSide getSide() { return this.dock; }
    @NotNull private final DockSide dock;

    /**
     * The label is always "Editor".
     */
    @Override @NotNull public String getTitle() { return this.label; }
    @NotNull
    private final String label = "Editor";

    /** The editor is per document, so the tab cannot construct it; the document hands it over. */
    @NotNull private final CodeEditor2 editor;
    @NotNull public final CodeEditor2 getEditor() { return this.editor; }
    /**
     * The pane id is derived from the document id, so each document's editor pane gets a distinct
     * id; for id "d1" it is "d1-editor".
     */
    @Override @NotNull public final String getId() { return this.paneId; }

    @NotNull private final String paneId;

    /**
     * Creates a new icon node on every call.
     */
    @Override @Nullable public Node getIcon() { return IconRegistry.sqlIcon().createNode(); }

    /**
     * Both flags are never assigned, so they stay false: the tab neither floats nor closes.
     */
    @Override public boolean isDraggable() { return this.floating; }  @Override public boolean isClosable() { return this.closable; } private boolean floating; private boolean closable;

    /** The node shown in the pane: the editor itself. */
    @Override @NotNull public final Node getContent() { return (Node) (Object) this.getEditor(); }

    /**
     * The tab is always docked in the center; it keeps the owner's editor instance rather than
     * making its own.
     */
    EditorTab(EditorDocument owner) {
        this.dock = DockSide.CENTER;
        this.editor = owner.getEditor();
        this.paneId = owner.getId() + "-editor";
    }
}
