package unnamed;

import javafx.animation.AnimationTimer;

public final class FrameTimer2 extends AnimationTimer {
    FrameTimer2() {
    }

    /**
     * Runs once per JavaFX pulse while the timer is started.
     */
    @Override
    public void handle(long now) {
        // second argument left at its default
        FrameDriver.access$000(FrameDriver.INSTANCE, now, false, 2, null);
    }
}
