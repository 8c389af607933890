package unnamed;

import com.alravia.dbschema.diagram.model.TreeUnit;

import javafx.event.EventHandler;
import javafx.scene.input.ZoomEvent;

/** Clears the hovered unit on a zoom gesture. */
final class CanvasZoomHandler implements EventHandler<ZoomEvent> { final DiagramPane2 canvas; CanvasZoomHandler(DiagramPane2 canvas) { this.canvas = canvas; } @Override public void handle(ZoomEvent it) { DiagramPane2.setHoveredUnit(canvas, (TreeUnit) null); } }
