package unnamed;

import javafx.animation.AnimationTimer;

import kotlin.jvm.functions.Function1;

/**
 * Calls [callback] once per frame with the frame's timestamp.
 */
public final class FrameTimer extends AnimationTimer {
    /**
     * Receives the frame timestamp in nanoseconds, as AnimationTimer passes it.
     */
    final Function1 callback;
    
    FrameTimer(final Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void handle(long now) {
        // Runs on the JavaFX application thread once per pulse.
        callback.invoke(now);
    }
}
