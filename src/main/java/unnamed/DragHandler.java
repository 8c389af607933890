/*
 * Singleton drag event handler that clears DashboardSlot's shared drag source on each event it
 * receives, so no slot stays marked as the source.
 */
package unnamed;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class DragHandler implements EventHandler {
    public static final DragHandler INSTANCE = new DragHandler();

    public final void onDrag(DragEvent dragEvent) {
        DashboardSlot.Companion.setDragSource((DashboardSlot) null);
    }

    @Override
    public void handle(Event event) {
        onDrag((DragEvent) event);
    }
}
