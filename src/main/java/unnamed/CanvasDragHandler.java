package unnamed;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

/**
 * Inbound drop carrying the shared {@link UnitClipboard} format: in View mode
 * the units are dropped at the event coordinate plus the canvas offset.
 */
final class CanvasDragHandler implements EventHandler<DragEvent> { final DiagramPane2 canvas; CanvasDragHandler(DiagramPane2 canvas) { this.canvas = canvas; } @Override public void handle(DragEvent it) { if (it.getDragboard().hasContent(UnitClipboard.INSTANCE.getDataFormat())) { if (DiagramPane2.getMode(canvas) == CanvasMode.View) canvas.dropAt(DiagramPane2.getDropTarget(canvas), new DoublePoint2((int) (it.getX() + canvas.getOffsetX()), (int) (it.getY() + canvas.getOffsetY()))); UnitClipboard.INSTANCE.getUnits().clear(); it.setDropCompleted(true); it.consume(); DiagramPane2.setMousePosition(canvas, it.getX(), it.getY()); } } }
