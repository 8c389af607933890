/*
 * Implements MouseController with a JavaFX Robot that is created lazily on the first move and then
 * reused.
 */
package unnamed;

import javafx.scene.robot.Robot;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class RobotMouseController implements MouseController {

    /**
     * The Robot is created on the first getRobot call, and later calls return that same Robot.
     */
    private final Lazy robot = LazyKt.lazy(RobotMouseController::createRobot);

    private Robot getRobot() {
        return (Robot)robot.getValue();
    }

    @Override
    public void moveMouse(double x, double y) {
        getRobot().mouseMove(x, y);
    }

    private static Robot createRobot() {
        return new Robot();
    }
}
