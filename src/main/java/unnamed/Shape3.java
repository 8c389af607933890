package unnamed;

import com.alravia.dbschema.diagram.model.AbstractUnit;
import com.alravia.dbschema.diagram.model.Attribute;
import com.alravia.dbschema.diagram.model.Depict;
import com.alravia.dbschema.diagram.model.Drawing;
import com.alravia.dbschema.diagram.model.Entity;
import com.alravia.dbschema.diagram.model.Relation;
import com.alravia.dbschema.diagram.model.TreeUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.scene.paint.Color;

/**
 * A flowchart shape on a drawing: a box with a text (its comment), a node kind and a style, an
 * optional link to the unit it stands for (a routine, trigger, script or diagram), and lines to
 * tables and other shapes. It is placed through its own depict, which the drawing keeps apart
 * from the depicts of its tables.
 */
public class Shape3 extends AbstractUnit implements Entity {

    private final Drawing drawing;
    private final Depict depict;
    private FlowchartNodeType kind = FlowchartNodeType.Plain;
    private Shape4 style = Shape4.Rectangle;
    private Color color = Depict.defaultColor;
    private String processId;
    private TreeUnit link;
    private final List<RelationLine> lines = new ArrayList<>();

    public Shape3(Drawing drawing, String text, double x, double y) {
        super("");
        this.drawing = drawing;
        this.depict = new Depict(drawing, this, x, y);
        setComment(text);
        refresh();
    }

    public Drawing getDrawing() {
        return drawing;
    }

    public Drawing getDiagram() {
        return drawing;
    }

    public Depict getDepict() {
        return depict;
    }

    public Depict getItem() {
        return depict;
    }

    public Depict depict() {
        return depict;
    }

    public Depict frame() {
        return depict;
    }

    public Depict getBounds() {
        return depict;
    }

    public Depict node() {
        return depict;
    }

    public FlowchartNodeType getKind() {
        return kind;
    }

    public void setKind(FlowchartNodeType kind) {
        this.kind = kind;
        touch();
    }

    public FlowchartNodeType getNodeType() {
        return kind;
    }

    public FlowchartNodeType getType() {
        return kind;
    }

    /** The basic shape drawn for the Plain, Decision and StartEnd kinds. */
    public Shape4 getStyle() {
        return style;
    }

    public void setStyle(Shape4 style) {
        this.style = style;
        touch();
    }

    public Shape4 getDetail() {
        return style;
    }

    public Shape4 getShape() {
        return style;
    }

    public void setShape(Shape4 shape) {
        setStyle(shape);
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color == null ? Depict.defaultColor : color;
        touch();
    }

    /** The label of a process, shown in its title bar, such as "1.2". */
    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getLabel() {
        return processId;
    }

    /** The unit the shape stands for; null when it links to nothing. */
    public TreeUnit getLink() {
        return link;
    }

    public void setLink(TreeUnit link) {
        this.link = link;
        touch();
    }

    public TreeUnit getUnit() {
        return link;
    }

    public TreeUnit getEntity() {
        return link;
    }

    public void setEntity(TreeUnit unit) {
        setLink(unit);
    }

    /** The lines of the shape's text; one empty line for no text. */
    public List<String> getTextLines() {
        String text = getComment();
        return List.of((text == null ? "" : text).split("\n", -1));
    }

    /** The lines going out from this shape. */
    public List<RelationLine> getLines() {
        return lines;
    }

    /** The lines that are shown: both ends depicted, the line not hidden. */
    public List<RelationLine> getLinks() {
        List<RelationLine> shown = new ArrayList<>();
        for (RelationLine line : lines) if (line.isShown()) shown.add(line);
        return shown;
    }

    /** Adds a line to the table or shape, in the given direction, named by the label. */
    public RelationLine addLink(Entity target, Direction2 direction, String label) {
        RelationLine line = new RelationLine(this, label, target, direction);
        lines.add(line);
        touch();
        return line;
    }

    /** The non-blank lines of the text. */
    public List<String> labels() {
        List<String> result = new ArrayList<>();
        for (String line : textLines()) if (!line.isBlank()) result.add(line);
        return result;
    }

    private List<String> textLines() {
        String text = getComment();
        return List.of((text == null ? "" : text).split("\n", -1));
    }

    /** A shape is named by the first line of its text. */
    @Override
    public String getName() {
        return textLines().get(0);
    }

    /** The first line of the text, which often begins with the number of the step, such as "8.". */
    public String getTitle() {
        return getName();
    }

    @Override
    public String getNameWithSchemaName() {
        return getName();
    }

    @Override
    public TreeUnit getParent() {
        return drawing;
    }

    @Override
    public List<? extends TreeUnit> getChildren() {
        return lines;
    }

    @Override
    public List<? extends Attribute> getAttributes() {
        return Collections.emptyList();
    }

    @Override
    public List<? extends Relation> getRelations() {
        return lines;
    }

    /** The lines of other shapes that end in this one. */
    @Override
    public List<? extends Relation> getImportedRelations() {
        List<Relation> result = new ArrayList<>();
        for (Shape3 shape : drawing.getShapes()) {
            for (RelationLine line : shape.lines) if (line.getTargetEntity() == this) result.add(line);
        }
        return result;
    }

    @Override
    public boolean isView() {
        return false;
    }

    /** Drops the deleted lines and sizes the depict to the text, with a margin of one font size. */
    @Override
    public void refresh() {
        for (RelationLine line : lines) line.refresh();
        lines.removeIf(RelationLine::isMarkedForDeletion);
        List<String> text = textLines();
        double fontSize = FontWidths.getBaseFont().getSize();
        double width = 0;
        for (String line : text) width = Math.max(width, FontWidths.baseWidth(line));
        depict.getPosition().setSize(width + 2 * fontSize, text.size() * fontSize * Callout2.lineSpacing() + 2 * fontSize);
    }

    @Override
    public String getSymbolicName() {
        return "Shape";
    }
}
