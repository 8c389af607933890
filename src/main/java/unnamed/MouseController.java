/*
 * Interface for moving the mouse pointer to an x and y position.
 */
package unnamed;

public interface MouseController {

    void moveMouse(double x, double y);

}
