/*
 * Derives node sizes from the routing grid size, which is read on each call rather than cached
 * here. Padding, gap and margin are each a quarter of the grid, so a grid of 20 gives 5.
 */
package unnamed;

public final class NodeMetrics {
    public static final NodeMetrics instance = new NodeMetrics();
    private NodeMetrics() {
    }

    public final double getUnitSize() {
        return RelationRouting.Companion.getGridSize();
    }

    public final double getPadding() {
        return RelationRouting.Companion.getGridSize() / 4;
    }

    public final double getGap() {
        return RelationRouting.Companion.getGridSize() / 4;
    }

    public final double getMargin() {
        return RelationRouting.Companion.getGridSize() / 4;
    }

    /** The corner radius of a shape's title bar: a quarter of a cell. */
    public final double getCornerRadius() {
        return RelationRouting.Companion.getGridSize() / 4;
    }

    /**
     * With a grid of 20 this is 5 + 20 = 25.
     */
    public final double getTotalWidth() {
        return this.getPadding() + this.getUnitSize();
    }

    public final double getIconSize() {
        // Rounded up: a grid of 18 gives ceil(7.2) = 8.
        return Math.ceil(RelationRouting.Companion.getGridSize() * 0.4);
    }

    /**
     * Adds a gap on each side; with a grid of 20, 100 becomes 110.
     */
    public final double withGap(double value) {
        return value + 2 * this.getGap();
    }
}
