package unnamed;

/**
 * On-screen dot-grid spacing: {@code cellSize} is doubled until it spans at
 * least 12 screen pixels at the given zoom, so dots never collapse into a
 * continuous line. Returns the zoomed spacing.
 */
public final class DotGrid {
    /**
     * Example: cellSize 5 at zoom 1 doubles 5, 10, 20, giving 20 pixels.
     */
    public static double dotSpacing(double cellSize, double zoom) {
        // Written as a negated test so NaN is rejected too; zero or negative input would make the
        // loop run forever.
        if (!(cellSize > 0 && zoom > 0)) {
            throw new IllegalArgumentException("the dot grid needs a positive cell size and zoom, not " + cellSize + " and " + zoom);
        }
        double n = cellSize;
        while (n * zoom < 12) {
            n *= 2;
        }
        return n * zoom;
    }
}
