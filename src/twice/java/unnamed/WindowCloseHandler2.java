package unnamed;

import javafx.event.EventHandler;
import javafx.stage.WindowEvent;

/**
 * When the window event it is registered for fires, stops the ThrottledAction's timeline, so the
 * timeline does not keep running once the window is closed.
 */
final class WindowCloseHandler2 implements EventHandler<WindowEvent> {
    final ThrottledAction owner;

    WindowCloseHandler2(ThrottledAction throttledAction) {
        this.owner = throttledAction;
    }

    public final void onWindowClose(WindowEvent windowEvent) {
        ThrottledAction.getTimeline(this.owner).stop();
    }

    @Override
    public void handle(WindowEvent windowEvent) {
        onWindowClose(windowEvent);
    }
}
