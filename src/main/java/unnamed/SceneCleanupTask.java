package unnamed;

import javafx.scene.Scene;

/** Runs a task once after the next layout pulse of a scene, then unregisters itself. */
public final class SceneCleanupTask implements Runnable {
    final Scene scene;
    final Runnable task;

    SceneCleanupTask(Scene scene, Runnable task) {
        this.scene = scene;
        this.task = task;
    }

    /**
     * Unregisters before running, so the task runs at most once even if it triggers another pulse.
     */
    @Override
    public void run() {
        scene.removePostLayoutPulseListener(this);
        task.run();
    }
}
