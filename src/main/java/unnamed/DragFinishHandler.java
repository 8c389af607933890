package unnamed;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

import kotlin.jvm.functions.Function0;

/**
 * Finishing a drag clears the dragged units and any drag feedback, sets the
 * canvas back to {@link CanvasMode#View}, then runs the pending action (cleared
 * first) via {@code Platform.runLater}.
 */
final class DragFinishHandler implements EventHandler<DragEvent> { final DiagramPane2 canvas; DragFinishHandler(DiagramPane2 canvas) { this.canvas = canvas; } @Override public void handle(DragEvent it) { canvas.getDraggedUnits().clear(); if (canvas.getDragFeedback() != null) { DiagramPane2.setDragFeedback(canvas, null); canvas.getPainter().repaint(); } DiagramPane2.setMode(canvas, CanvasMode.View); canvas.refresh(); Function0 work = canvas.getPendingAction(); canvas.setPendingAction((Function0) null); if (work != null) Platform.runLater(() -> runCallback(work)); } private static final void runCallback(Function0 action) { action.invoke(); } }
