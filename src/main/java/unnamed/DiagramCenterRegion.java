package unnamed;

import javafx.scene.Node;
import javafx.scene.layout.AnchorPane;

/**
 * Center dock region holding the diagram canvas pane.
 */
public final class DiagramCenterRegion implements Dockable2 { private final AnchorPane pane; DiagramCenterRegion(AnchorPane pane) { this.pane = pane; } @Override public String getKey() { return "Center"; } @Override public DockSide getSide() { return DockSide.CENTER; } @Override public String getTitle() { return "Diagram"; } public final AnchorPane getPane() { return this.pane; } @Override public String getId() { return "diagram-canvas"; } @Override public boolean isClosable() { return false; } @Override public boolean isDraggable() { return false; } @Override public Node getIcon() { return IconFactory.INSTANCE.getDiagramIcon().createNode(new String[0]); } @Override public Node getContent() { return getPane(); } }
