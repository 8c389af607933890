/*
 * Gives each layout a fixed width: LIST 360.0 and GRID 300.0.
 */
package unnamed;

public enum ViewLayout {
    LIST(360.0),
    GRID(300.0);

    private final double width;

    ViewLayout(double width) {
        this.width = width;
    }

    public final double getWidth() {
        return this.width;
    }
}
