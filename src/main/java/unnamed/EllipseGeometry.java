package unnamed;

/**
 * An ellipse given by its horizontal and vertical radii.
 */
final class EllipseGeometry {
    private final double radiusX;
    private final double radiusY;

    public EllipseGeometry(double radiusX, double radiusY) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }
    
    /**
     * The horizontal extent from the centre.
     */
    public final double radiusX() {
        return radiusX;
    }
    
    /**
     * The vertical extent from the centre.
     */
    public final double radiusY() {
        return radiusY;
    }
    
    /**
     * Half the chord at [y], measured from the centre. `null` means the ellipse does not reach that height, or it has no
     * extent at all.
     */
    public final Double xForY(double y) {
        // A zero or negative radius gives no ellipse, so null is returned.
        boolean degenerate = radiusX <= 0.0 || radiusY <= 0.0;
        // The top and bottom points count as outside, so a chord of zero width comes back as null
        // rather than 0.
        boolean outside = y <= -radiusY || y >= radiusY;
        if (!degenerate && !outside) {
            // Example: radii 4 and 2 with y=1 give t=0.5, so the result is 4*sqrt(0.75), about
            // 3.46.
            double t = y / radiusY;
            return radiusX * Math.sqrt(1.0 - t * t);
        }
        return null;
    }
}
