package unnamed;

import com.alravia.dbschema.diagram.model.AbstractUnit;
import com.alravia.dbschema.diagram.model.Depictable;
import com.alravia.dbschema.diagram.model.Drawing;
import com.alravia.dbschema.diagram.model.Group;
import com.alravia.dbschema.diagram.model.TreeUnit;

import java.util.List;

/**
 * A text note on a drawing. A free callout holds its own text; one attached to a unit (a table,
 * a column, a group) shows and edits the comment of that unit, and is drawn next to its owner,
 * the depict or group of the unit, with a pointer towards it.
 */
public class Callout2 extends AbstractUnit implements Depictable {

    /** The height of a text line, as a multiple of the font size. */
    private static final double LINE_SPACING = 1.3;

    private final Drawing drawing;
    private final AbstractUnit owner;
    private final TreeUnit target;
    private final Bounds2 position;
    private double layoutDx;
    private double layoutDy;

    public Callout2(Drawing drawing, AbstractUnit owner, TreeUnit target, double x, double y) {
        super("callout");
        this.drawing = drawing;
        this.owner = owner;
        this.target = target;
        this.position = new Bounds2(x, y, 0.0, 0.0);
        refresh();
    }

    public static double lineSpacing() {
        return LINE_SPACING;
    }

    public Drawing getDrawing() {
        return drawing;
    }

    /** The depict or group the callout is attached to; null for a free callout. */
    public AbstractUnit getOwner() {
        return owner;
    }

    /** The unit whose comment the callout shows; null for a free callout. */
    public TreeUnit getTarget() {
        return target;
    }

    public Depictable getDepictable() {
        return owner instanceof Depictable d ? d : null;
    }

    @Override
    public TreeUnit getParent() {
        return drawing;
    }

    @Override
    public String getComment() {
        return target == null ? super.getComment() : target.getComment();
    }

    @Override
    public void setComment(String comment) {
        if (target == null) super.setComment(comment);
        else target.setComment(comment);
        refresh();
    }

    public String getText() {
        return getComment();
    }

    public void setText(String text) {
        setComment(text);
    }

    /** The lines of the text; one empty line for no text. */
    public List<String> getLines() {
        String text = getComment();
        return List.of((text == null ? "" : text).split("\n", -1));
    }

    /**
     * The edge and side of the pointer notch, towards the owner: on the bottom when the callout
     * stands above the owner, else on the top; on the right (E) when it stands left of the owner.
     * A free callout has none.
     */
    public AnchorPoint getAnchor() {
        Bounds2 at = ownerPosition();
        if (at == null) return AnchorPoint.NO;
        boolean above = position.getCenterY() < at.y;
        boolean left = position.getCenterX() < at.getCenterX();
        if (above) return left ? AnchorPoint.SE : AnchorPoint.SV;
        return left ? AnchorPoint.NE : AnchorPoint.NV;
    }

    private Bounds2 ownerPosition() {
        return owner instanceof Depictable d ? d.getPosition() : owner instanceof Group g ? g.getPosition() : null;
    }

    /** Keeps the place of the callout relative to its owner, before a layout moves the owner. */
    public void prepareLayout() {
        Bounds2 at = ownerPosition();
        if (at == null) return;
        layoutDx = position.x - at.x;
        layoutDy = position.y - at.y;
    }

    /** Puts the callout back at its place relative to its owner, after a layout moved the owner. */
    public void restoreLayout() {
        Bounds2 at = ownerPosition();
        if (at != null) moveTo(at.x + layoutDx, at.y + layoutDy);
    }

    /** The pointer written to the project file: the anchor. */
    public AnchorPoint getPointer() {
        return getAnchor();
    }

    @Override
    public Bounds2 getPosition() {
        return position;
    }

    @Override
    public void moveTo(double newX, double newY) {
        position.setLocation(newX, newY);
        touch();
    }

    @Override
    public boolean isMarkedForDeletion() {
        return super.isMarkedForDeletion() || (owner != null && owner.isMarkedForDeletion())
            || (target != null && target.isMarkedForDeletion());
    }

    /** Callouts are placed after the entities: they cost nothing and depend only on their owner. */
    @Override
    public double getGlobalCost(String mode) {
        return 0.0;
    }

    @Override
    public double getDependencyCost(Depictable choice1) {
        return choice1 == owner ? 0.0 : 1.0;
    }

    /** Sizes the box to the text: the widest line, one line height per line. */
    @Override
    public void refresh() {
        List<String> lines = getLines();
        double width = 0;
        for (String line : lines) width = Math.max(width, FontWidths.baseWidth(line));
        position.setSize(width, lines.size() * FontWidths.getBaseFont().getSize() * LINE_SPACING);
    }

    @Override
    public String getSymbolicName() {
        return "Callout";
    }
}
