/*
 * Formats each GraphicsSink call as a single token on the owner canvas's writer, which is fetched
 * again on every call.
 */
package unnamed;

import java.io.PrintWriter;

// Writes path commands as SVG path data (`M`, `L` and `Q` tokens).
public final class SvgPathWriter implements GraphicsSink {
    final SvgSymbolCanvas owner;

    SvgPathWriter(SvgSymbolCanvas owner) {
        this.owner = owner;
    }

    @Override
    public void lineTo2(double x, double y) {
        PrintWriter writer = SvgSymbolCanvas.getWriter(this.owner);
        // %.0f prints no decimal part and rounds half up, so (10.5, 3.2) prints as "M 11,3".
        writer.printf("M %.0f,%.0f", x, y);
    }

    @Override
    public void moveTo2(double x, double y) {
        PrintWriter writer = SvgSymbolCanvas.getWriter(this.owner);
        writer.printf("L %.0f,%.0f", x, y);
    }

    @Override
    public void strokeRect(double x1, double y1, double x2, double y2) {
        PrintWriter writer = SvgSymbolCanvas.getWriter(this.owner);
        writer.printf("Q %.0f,%.0f %.0f,%.0f", x1, y1, x2, y2);
    }
}
