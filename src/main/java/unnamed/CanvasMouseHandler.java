package unnamed;

import com.alravia.dbschema.diagram.model.TreeUnit;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/** Clears the hovered unit on a mouse event. */
final class CanvasMouseHandler implements EventHandler<MouseEvent> { final DiagramPane2 canvas; CanvasMouseHandler(DiagramPane2 canvas) { this.canvas = canvas; } @Override public void handle(MouseEvent it) { DiagramPane2.setHoveredUnit(canvas, (TreeUnit) null); } }
