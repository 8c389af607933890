/*
 * Immutable rectangle with value equality and a point test that counts the edges as inside.
 */
package unnamed;

public final class GridBounds {
    private final double x;
    private final double y;
    private final double width;
    private final double height;

    public GridBounds(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final double getX() {
        return this.x;
    }

    public final double getY() {
        return this.y;
    }

    public final double getWidth() {
        return this.width;
    }

    public final double getHeight() {
        return this.height;
    }

    public final boolean contains(double px, double py) {
        boolean z;
        // All four edges count as inside. With x 10 and width 20, px 10 and px 30 hit, while px
        // 30.5 misses. A negative width or height, or any NaN, makes the test false for every
        // point.
        if (px >= this.x && px <= this.x + this.width && py >= this.y && py <= this.y + this.height) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    public String toString() {
        return "GridBounds(x=" + this.x + ", y=" + this.y + ", width=" + this.width + ", height=" + this.height + ")";
    }

    public int hashCode() {
        // Combines the four Double hashes in field order with multiplier 31, so rectangles that
        // are equal hash alike.
        return ((((Double.hashCode(this.x) * 31) + Double.hashCode(this.y)) * 31) + Double.hashCode(this.width)) * 31 + Double.hashCode(this.height);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof GridBounds) {
                GridBounds gridBounds = (GridBounds) other;
                // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. Plain
                // == does neither, but this matches Double.hashCode.
                if ((Double.compare(this.x, gridBounds.x) == 0) && (Double.compare(this.y, gridBounds.y) == 0) && (Double.compare(this.width, gridBounds.width) == 0) && (Double.compare(this.height, gridBounds.height) == 0)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }
}
