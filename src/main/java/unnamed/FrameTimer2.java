package unnamed;

import javafx.animation.AnimationTimer;

public final class FrameTimer2 extends AnimationTimer {
    FrameTimer2() {
    }

    @Override
    public void handle(long now) {
        // The now value is the frame's timestamp in nanoseconds. Frames arrive only after start()
        // has been called on this timer.
        FrameDriver.INSTANCE.onPulse(now);
    }
}
