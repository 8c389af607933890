/*
 * Receives path commands through GraphicsSink and forwards each one to the owner canvas's PDF
 * content stream after transforming its coordinates. The content, the offset and the page height
 * are read from the owner on every call.
 */
package unnamed;

// Replays path commands into the PDF content, offset and with the y axis flipped to the page height.
public final class PathShapeBuilder implements GraphicsSink {
    final PdfSymbolCanvas owner;

    PathShapeBuilder(PdfSymbolCanvas owner) {
        this.owner = owner;
    }

    @Override
    public void lineTo2(double x, double y) {
        var content = this.owner.getContent();

        float fx = (float) x + this.owner.getQuarterSize();
        // Example: with a quarter size of 2 and a page height of 100, the point (10, 20) becomes
        // (12, 78), because y is offset before it is subtracted from the height.
        float fy = this.owner.getPageHeight() - ((float) y + this.owner.getQuarterSize());

        content.moveTo(fx, fy);
    }

    @Override
    public void moveTo2(double x, double y) {
        var content = this.owner.getContent();

        float fx = (float) x + this.owner.getQuarterSize();
        float fy = this.owner.getPageHeight() - ((float) y + this.owner.getQuarterSize());

        content.lineTo(fx, fy);
    }

    @Override
    public void strokeRect(double x1, double y1, double x2, double y2) {
        var content = this.owner.getContent();

        float fx1 = (float) x1 + this.owner.getQuarterSize();
        float fy1 = this.owner.getPageHeight() - ((float) y1 + this.owner.getQuarterSize());
        float fx2 = (float) x2 + this.owner.getQuarterSize();
        float fy2 = this.owner.getPageHeight() - ((float) y2 + this.owner.getQuarterSize());

        // Both corner points go through the same transform used for single points.
        content.curveTo(fx1, fy1, fx2, fy2);
    }
}
