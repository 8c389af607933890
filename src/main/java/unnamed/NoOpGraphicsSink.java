/*
 * GraphicsSink that ignores every call, so drawing code can run against it without producing
 * output.
 */
package unnamed;

public final class NoOpGraphicsSink implements GraphicsSink {
    NoOpGraphicsSink() {}

    @Override public void lineTo2(double x, double y) {}
    @Override public void moveTo2(double x, double y) {}
    @Override public void strokeRect(double x, double y, double width, double height) {}
}
