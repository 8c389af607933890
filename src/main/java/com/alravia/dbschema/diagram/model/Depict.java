package com.alravia.dbschema.diagram.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.scene.paint.Color;

import unnamed.AttributeTypeFormatter;
import unnamed.AttributeTypeFormatterKt;
import unnamed.Bounds2;
import unnamed.FontWidths;
import unnamed.RelationRouting;
import unnamed.Shape3;

/**
 * The picture of one entity on a drawing: where it stands, its color, and which of its attributes
 * are hidden or expanded.
 */
public class Depict extends AbstractUnit implements Depictable {

    public static final Color defaultColor = Color.rgb(200, 215, 235);

    private final Drawing diagram;
    private final Entity entity;
    private final Bounds2 position;
    private Color color = defaultColor;
    private boolean marksFlowColumns;
    private final Set<Attribute> hiddenAttributes = new LinkedHashSet<>();
    private final Set<Attribute> expandedAttributes = new LinkedHashSet<>();

    public Depict(Drawing diagram, Entity entity, double x, double y) {
        super(entity.getName());
        this.diagram = diagram;
        this.entity = entity;
        this.position = new Bounds2(x, y, 0.0, 0.0);
    }

    public Drawing getDiagram() {
        return diagram;
    }

    public Entity getEntity() {
        return entity;
    }

    /** Whether no group of the diagram holds this depict. */
    public boolean isGroupFree() {
        for (Group group : diagram.getGroups()) {
            if (group.contains(this)) return false;
        }
        return true;
    }

    /** The width of the header's name, in the bold font: with the schema name, or the name the diagram shows. */
    public double getNameWidth(boolean withSchemaName) {
        return FontWidths.INSTANCE.boldWidth(withSchemaName ? entity.getNameWithSchemaName() : entity.getDisplayName(diagram));
    }

    @Override
    public String getName() {
        return entity.getName();
    }

    @Override
    public TreeUnit getParent() {
        return diagram;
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

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color == null ? defaultColor : color;
    }

    public boolean getMarksFlowColumns() {
        return marksFlowColumns;
    }

    public void setMarksFlowColumns(boolean marksFlowColumns) {
        this.marksFlowColumns = marksFlowColumns;
    }

    public Set<Attribute> getHiddenAttributes() {
        return hiddenAttributes;
    }

    public Set<Attribute> getExpandedAttributes() {
        return expandedAttributes;
    }

    public void hideAttribute(Attribute attribute) {
        hiddenAttributes.add(attribute);
    }

    public void hideAttribute(Attribute attribute, boolean hidden) {
        if (hidden) hideAttribute(attribute);
        else showAttribute(attribute);
    }

    public void expandAttribute(Attribute attribute, boolean expanded) {
        setExpanded(attribute, expanded);
    }

    public void showAttribute(Attribute attribute) {
        hiddenAttributes.remove(attribute);
    }

    public boolean isExpanded(Attribute attribute) {
        return expandedAttributes.contains(attribute);
    }

    public void setExpanded(Attribute attribute, boolean expanded) {
        if (expanded) expandedAttributes.add(attribute);
        else expandedAttributes.remove(attribute);
    }

    /**
     * The attributes shown, in the entity's order: the not hidden top ones, and the sub-attributes
     * of the expanded ones.
     */
    public List<Attribute> getVisibleAttributes() {
        List<Attribute> result = new ArrayList<>();
        addVisible(entity.getAttributes(), result);
        return result;
    }

    private void addVisible(List<? extends Attribute> attributes, List<Attribute> result) {
        for (Attribute a : attributes) {
            if (a.isMarkedForDeletion() || hiddenAttributes.contains(a)) continue;
            result.add(a);
            if (expandedAttributes.contains(a)) {
                addVisible(a.getSubAttributes(), result);
            }
        }
    }

    @Override
    public boolean isMarkedForDeletion() {
        return super.isMarkedForDeletion() || entity.isMarkedForDeletion();
    }

    /**
     * Cost of placing this depict, for the automatic layout: the number of relations it has.
     */
    @Override
    public double getGlobalCost(String mode) {
        return entity.getRelations().size() + entity.getImportedRelations().size();
    }

    /**
     * Cost between two depicts: lower when their entities are related.
     */
    @Override
    public double getDependencyCost(Depictable choice1) {
        if (!(choice1 instanceof Depict other)) return 1.0;
        for (Relation r : entity.getRelations()) {
            if (r.getTargetEntity() == other.entity) return 0.0;
        }
        for (Relation r : entity.getImportedRelations()) {
            if (r.getEntity() == other.entity) return 0.0;
        }
        return 1.0;
    }

    @Override
    public void refresh() {
        hiddenAttributes.removeIf(TreeUnit::isMarkedForDeletion);
        expandedAttributes.removeIf(TreeUnit::isMarkedForDeletion);
        pack();
    }

    /**
     * Sizes the box to what the painter draws in it: the header with the name, one grid row per
     * shown column with its name and, when the diagram shows them, its data type, and a last row
     * for "-View All-" when columns are hidden. Flowchart shapes size themselves.
     */
    public void pack() {
        if (entity instanceof Shape3) return;
        double grid = RelationRouting.Companion.getGridSize();
        double fontSize = FontWidths.INSTANCE.getBaseFont().getSize();
        double width = getNameWidth(diagram.isShowSchemaName()) + 3 * grid;
        List<Attribute> shown = getVisibleAttributes();
        for (Attribute a : shown) {
            double row = 1.35 * grid + RelationRouting.Companion.getIndentStep() * Attribute.getIndentationLevel(a)
                    + AttributeTypeFormatterKt.measureAttributeWidth(a, diagram) + 2 * grid;
            if (diagram.isShowDataType()) {
                row += FontWidths.INSTANCE.boldWidth(AttributeTypeFormatter.INSTANCE.formatTypeName(a)) + fontSize;
            }
            width = Math.max(width, row);
        }
        double height = fontSize + (shown.size() + 1) * grid + grid / 2;
        if (!hiddenAttributes.isEmpty()) height += grid;
        position.setSize(Math.ceil(width), Math.ceil(height));
    }

    @Override
    public String getSymbolicName() {
        return "Depict";
    }
}
