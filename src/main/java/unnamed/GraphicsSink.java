/*
 * Minimal drawing target taking path moves, line segments and stroked rectangles.
 */
package unnamed;

public interface GraphicsSink {
    void lineTo2(double x, double y);
    void moveTo2(double x, double y);
    void strokeRect(double x, double y, double width, double height);
}
