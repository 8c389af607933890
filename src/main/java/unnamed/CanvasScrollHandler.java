package unnamed;

import com.alravia.dbschema.diagram.model.TreeUnit;

import javafx.event.EventHandler;
import javafx.scene.input.ScrollEvent;

/** Clears the hovered unit on a scroll event. */
final class CanvasScrollHandler implements EventHandler<ScrollEvent> { final DiagramPane2 canvas; CanvasScrollHandler(DiagramPane2 canvas) { this.canvas = canvas; } @Override public void handle(ScrollEvent it) { DiagramPane2.setHoveredUnit(canvas, (TreeUnit) null); } }
