/*
 * Collects points from graphics sink calls and answers two queries: bounds() over every recorded
 * point, and pointAt() along the joined path. moveTo2 starts no separate subpath; like lineTo2 it
 * is joined to the point before it, so the path length runs through all path points in call order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.geometry.Point2D;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

final class PathBuilder implements GraphicsSink {
    public PathBuilder() {}

    private final List points = new ArrayList();
    private final List extentPoints = new ArrayList();

    @Override
    public void moveTo2(double x, double y) {
        this.addPoint(new Point2D(x, y));
    }

    @Override
    public void lineTo2(double x, double y) {
        this.addPoint(new Point2D(x, y));
    }

    // The control point only widens the bounds; the end point joins the path.
    @Override
    public void strokeRect(double controlX, double controlY, double x, double y) {
        this.extentPoints.add(new Point2D(controlX, controlY));
        this.addPoint(new Point2D(x, y));
    }

    private final void addPoint(Point2D p) {
        this.points.add(p);
        this.extentPoints.add(p);
    }

    /**
     * Scans every extent point for its minimum and maximum. With no points it returns infinite
     * minimums and a width and height of negative infinity, since negative infinity minus positive
     * infinity is negative infinity.
     */
    public final Bounds2 bounds() {
        double minX = Double.POSITIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        Iterator iterator = this.extentPoints.iterator();

        while(iterator.hasNext()) {
            Point2D p = (Point2D)iterator.next();
            minX = Math.min(minX, p.getX());
            minY = Math.min(minY, p.getY());
            maxX = Math.max(maxX, p.getX());
            maxY = Math.max(maxY, p.getY());
        }

        return new Bounds2(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Sums all segment lengths first, then walks the segments, subtracting each from the target
     * until one holds it, and interpolates inside that segment. For points (0,0), (3,0), (3,4) and
     * fraction 0.5: the length is 7 and the target 3.5. The first segment of 3 leaves 0.5, and the
     * second segment of 4 gives t = 0.125, so the result is (3, 0.5).
     */
    public final Point2D pointAt(double fraction) {
        Iterable indices = (Iterable)RangesKt.until(1, this.points.size());
        double length = 0.0;
        Iterator iterator = indices.iterator();

        while(iterator.hasNext()) {
            int element = ((IntIterator)iterator).nextInt();
            Point2D from = (Point2D)this.points.get(element - 1);
            Point2D to = (Point2D)this.points.get(element);
            length = length + from.distance(to);
        }

        double target = length * fraction;
        int index = 1;

        for(int count = this.points.size(); index < count; ++index) {
            Point2D a = (Point2D)this.points.get(index - 1);
            Point2D b = (Point2D)this.points.get(index);
            double segment = Math.hypot(b.getX() - a.getX(), b.getY() - a.getY());
            // The last segment always takes whatever target remains, so a fraction above 1
            // extrapolates past the end point instead of falling through the loop.
            if (target <= segment || index == this.points.size() - 1) {
                // A zero-length segment yields its start point instead of dividing by zero.
                boolean zeroLength = segment == 0.0;
                double t = zeroLength ? 0.0 : target / segment;
                return new Point2D(a.getX() + (b.getX() - a.getX()) * t, a.getY() + (b.getY() - a.getY()) * t);
            }

            target -= segment;
        }

        // Reached only with fewer than two points: a single point is returned as is, and an empty
        // list makes first() throw NoSuchElementException.
        return (Point2D)CollectionsKt.first(this.points);
    }
}
