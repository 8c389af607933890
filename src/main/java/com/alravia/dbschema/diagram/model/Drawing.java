package com.alravia.dbschema.diagram.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.alravia.dbschema.schema.Column;
import com.alravia.dbschema.schema.ForeignKey;
import com.alravia.dbschema.schema.Index;

import javafx.scene.paint.Color;

import unnamed.Callout2;
import unnamed.DepictLayout;
import unnamed.DoublePoint2;
import unnamed.GroupArranger;
import unnamed.GroupMode;
import unnamed.RelationProperty;
import unnamed.RelationRouting;
import unnamed.Shape3;
import unnamed.SizePreset;
import unnamed.TreeUnitHelper;

/**
 * A surface that shows entities: their depicts, groups, callouts and flowchart shapes, with the
 * display settings of the drawing.
 */
public abstract class Drawing extends KeyedUnit {

    /** Where a depict's header starts, from the top of its box: the header is its first row. */
    private static final double HEADER_TOP = 0.0;

    /** Space kept between depicts placed automatically. */
    private static final double PLACE_GAP = 40.0;
    /** A table with more columns than this counts as large. */
    private static final int LARGE_DEPICT_COLUMNS = 20;

    private final List<Depict> depicts = new ArrayList<>();
    private final List<Group> groups = new ArrayList<>();
    private final List<Callout2> callouts = new ArrayList<>();
    private final List<Shape3> shapes = new ArrayList<>();
    private final Set<String> hiddenRelationNames = new LinkedHashSet<>();
    private RelationRouting routing;
    private Color backgroundColor;
    private RelationProperty lineTextType = RelationProperty.fk_name;
    private boolean showSchemaName;
    private boolean showDataType = true;
    private boolean showPageBorders;
    private boolean joinedRouting;
    private boolean showDeducedFks;
    private boolean showPhysicalName;
    private boolean showPhysicalDictionaryName;

    protected Drawing(String name, boolean virtual) {
        super(name);
        setVirtual(virtual);
    }

    public static double headerTop() {
        return HEADER_TOP;
    }

    public static double headerOffset() {
        return HEADER_TOP;
    }

    /**
     * Whether the drawing shows the collections of a document database, drawn as JSON.
     */
    public boolean isJson() {
        return TreeUnitHelper.isMongoDb(this);
    }

    public List<Depict> getDepicts() {
        return depicts;
    }

    /**
     * The depicts of entities that are not flowchart shapes.
     */
    public List<Depict> tableDepicts() {
        List<Depict> result = new ArrayList<>();
        for (Depict d : depicts) {
            if (!(d.getEntity() instanceof Shape3)) result.add(d);
        }
        return result;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public List<Callout2> getCallouts() {
        return callouts;
    }

    public List<Shape3> getShapes() {
        return shapes;
    }

    public RelationRouting getRouting() {
        if (routing == null) routing = new RelationRouting(this);
        return routing;
    }

    /**
     * The depict whose entity has the most relations, going out and coming in; null on an empty
     * drawing.
     */
    public Depict getMostReferredDepict() {
        Depict best = null;
        int bestCount = -1;
        for (Depict d : depicts) {
            if (d.isMarkedForDeletion()) continue;
            int count = d.getEntity().getRelations().size() + d.getEntity().getImportedRelations().size();
            if (count > bestCount) {
                best = d;
                bestCount = count;
            }
        }
        return best;
    }

    public Depict getDepictFor(TreeUnit entity) {
        for (Depict d : depicts) {
            if (d.getEntity() == entity && !d.isMarkedForDeletion()) return d;
        }
        return null;
    }

    public boolean containsDepictForEntity(TreeUnit entity) {
        return getDepictFor(entity) != null;
    }

    /**
     * Shows the entity at the given place; an entity already shown keeps its depict.
     */
    public Depict attach(Entity entity, double x, double y) {
        Depict existing = getDepictFor(entity);
        if (existing != null) return existing;
        Depict depict = new Depict(this, entity, x, y);
        depicts.add(depict);
        depict.pack();
        return depict;
    }

    /**
     * Hides the columns that are in no key on the depicts of large tables (more than
     * LARGE_DEPICT_COLUMNS columns), so that a fresh import stays readable.
     */
    public void hideColumnsOnLargeDepicts() {
        for (Depict depict : depicts) {
            if (!(depict.getEntity() instanceof AbstractTable table) || table.getColumns().size() <= LARGE_DEPICT_COLUMNS) continue;
            Index primaryKey = table.getPrimaryKey();
            for (Column column : table.getColumns()) {
                boolean inKey = primaryKey != null && primaryKey.getColumns().contains(column);
                for (ForeignKey fk : table.getForeignKeys()) inKey |= fk.getSourceAttributes().contains(column);
                if (!inKey) depict.hideAttribute(column);
            }
            depict.pack();
        }
    }

    /**
     * Shows the entity below the depicts and callouts already on the drawing; an entity already shown keeps its
     * depict.
     */
    public Depict attach(Entity entity) {
        double bottom = 0;
        for (Depict d : depicts) {
            if (!d.isMarkedForDeletion()) bottom = Math.max(bottom, d.getPosition().getMaxY());
        }
        for (Callout2 c : callouts) bottom = Math.max(bottom, c.getPosition().getMaxY());
        return attach(entity, PLACE_GAP, bottom + PLACE_GAP);
    }

    /**
     * Shows the entity, as attach does; no undo history of diagram edits is kept, so nothing records it.
     */
    public Depict attachUndoable(Entity entity, double x, double y) {
        return attach(entity, x, y);
    }

    /**
     * Shows the entity at the point and, when asked, the entities its relations point to, placed
     * in a row below it.
     */
    public Depict attachRecursive(Entity entity, DoublePoint2 point, boolean withRelated) {
        Depict depict = attach(entity, point.getX(), point.getY());
        if (withRelated) {
            double x = point.getX();
            for (Relation relation : entity.getRelations()) {
                Entity target = relation.getTargetEntity();
                if (target != null && getDepictFor(target) == null) {
                    attach(target, x, point.getY() + PLACE_GAP * 4);
                    x += PLACE_GAP * 6;
                }
            }
        }
        return depict;
    }

    /**
     * Where a new depict can go without covering others: right of the rightmost depict, level
     * with the topmost one; on an empty drawing, near the top left corner.
     */
    public DoublePoint2 getFreePlacePoint() {
        if (depicts.isEmpty()) {
            return new DoublePoint2(PLACE_GAP, PLACE_GAP);
        }
        double maxX = Double.NEGATIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        for (Depict d : depicts) {
            maxX = Math.max(maxX, d.getPosition().x + d.getPosition().width);
            minY = Math.min(minY, d.getPosition().y);
        }
        return new DoublePoint2(maxX + PLACE_GAP, minY);
    }

    public void detach(Depict depict) {
        depicts.remove(depict);
        for (Group g : groups) g.dettach(depict);
    }

    /**
     * Puts back a depict taken out with detach and returns the depict its entity has here: this
     * one, or the one the entity got meanwhile; one whose entity went is not put back.
     */
    public Depict reattach(Depict depict) {
        if (depicts.contains(depict) || depict.getEntity().isMarkedForDeletion()) {
            return depict;
        }
        Depict shown = getDepictFor(depict.getEntity());
        if (shown != null) {
            return shown;
        }
        depicts.add(depict);
        return depict;
    }

    /**
     * The depict of the entity, or of the flowchart shape, whose depict the shape keeps itself;
     * null when neither is shown.
     */
    public Depict getDepictIncludingShapeFor(TreeUnit entity) {
        Depict depict = getDepictFor(entity);
        if (depict != null) return depict;
        for (Shape3 shape : shapes) {
            if (shape == entity && !shape.isMarkedForDeletion()) return shape.getDepict();
        }
        return null;
    }

    /**
     * Adds a callout that shows the comment of the unit, owned by the group it is, or else by the
     * depict of the unit or of the nearest unit above it (the table of a column).
     */
    public Callout2 createCallout(TreeUnit target, DoublePoint2 point) {
        AbstractUnit owner = target instanceof Group group ? group : null;
        for (TreeUnit unit = target; owner == null && unit != null; unit = unit.getParent()) {
            owner = getDepictFor(unit);
        }
        Callout2 callout = new Callout2(this, owner, target, point.getX(), point.getY());
        callouts.add(callout);
        return callout;
    }

    /**
     * Adds a free callout holding the text.
     */
    public Callout2 createCallout(String text, DoublePoint2 point) {
        Callout2 callout = new Callout2(this, null, null, point.getX(), point.getY());
        callout.setComment(text);
        callouts.add(callout);
        return callout;
    }

    /**
     * Adds a plain flowchart shape holding the text.
     */
    public Shape3 createShape(String text, DoublePoint2 point) {
        Shape3 shape = new Shape3(this, text, point.getX(), point.getY());
        shapes.add(shape);
        return shape;
    }

    public Group createGroup(String name) {
        Group group = new Group(this, name);
        groups.add(group);
        return group;
    }

    public boolean hasMarker(Attribute attribute, int marker) {
        return attribute.hasMarker(marker);
    }

    /**
     * The names of the hidden relations, joined by commas as the project file stores them; null
     * when none is hidden.
     */
    public String getHiddenRelationNames() {
        return hiddenRelationNames.isEmpty() ? null : String.join(",", hiddenRelationNames);
    }

    public void setHiddenRelationNames(String names) {
        hiddenRelationNames.clear();
        if (names != null) {
            for (String n : names.split(",")) {
                if (!n.isBlank()) hiddenRelationNames.add(n.trim());
            }
        }
    }

    public boolean isRelationHidden(Relation relation) {
        return hiddenRelationNames.contains(relation.getName());
    }

    public void setRelationHidden(Relation relation, boolean hidden) {
        if (hidden) hiddenRelationNames.add(relation.getName());
        else hiddenRelationNames.remove(relation.getName());
    }

    /**
     * Arranges the whole drawing: its groups rebuilt from the relations, or kept, as the mode says.
     */
    /**
     * Gives the groups colors of hues spread around the color wheel. Unless all is set, only the
     * groups that still have the default color get one.
     */
    public void colorGroups(boolean all) {
        for (int i = 0; i < groups.size(); i++) {
            Group group = groups.get(i);
            if (all || Group.COLOR.equals(group.getColor())) {
                group.setColor(Color.hsb(i * 360.0 / groups.size(), 0.3, 0.95));
            }
        }
    }

    public void autoArrange(GroupMode mode) {
        new GroupArranger(this, mode);
    }

    /**
     * Arranges the depicts of one group, around the most related ones.
     */
    public void autoArrange(Group group) {
        DepictLayout.arrangeDepicts(new ArrayList<Depictable>(group.getDepicts()), SizePreset.NORMAL);
    }

    public void hideRelation(Relation relation) {
        setRelationHidden(relation, true);
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * What relation lines show as text: the foreign key name, the columns or the cascade actions.
     */
    public RelationProperty getLineTextType() {
        return lineTextType;
    }

    public void setLineTextType(RelationProperty lineTextType) {
        this.lineTextType = lineTextType == null ? RelationProperty.fk_name : lineTextType;
    }

    public boolean isShowSchemaName() {
        return showSchemaName;
    }

    public void setShowSchemaName(boolean showSchemaName) {
        this.showSchemaName = showSchemaName;
    }

    public boolean isShowDataType() {
        return showDataType;
    }

    public void setShowDataType(boolean showDataType) {
        this.showDataType = showDataType;
    }

    public boolean isShowPageBorders() {
        return showPageBorders;
    }

    public void setShowPageBorders(boolean showPageBorders) {
        this.showPageBorders = showPageBorders;
    }

    public boolean isJoinedRouting() {
        return joinedRouting;
    }

    public void setJoinedRouting(boolean joinedRouting) {
        this.joinedRouting = joinedRouting;
    }

    public boolean isShowDeducedFks() {
        return showDeducedFks;
    }

    public void setShowDeducedFks(boolean showDeducedFks) {
        this.showDeducedFks = showDeducedFks;
    }

    public boolean isShowPhysicalName() {
        return showPhysicalName;
    }

    public void setShowPhysicalName(boolean showPhysicalName) {
        this.showPhysicalName = showPhysicalName;
    }

    public boolean isShowPhysicalDictionaryName() {
        return showPhysicalDictionaryName;
    }

    public void setShowPhysicalDictionaryName(boolean showPhysicalDictionaryName) {
        this.showPhysicalDictionaryName = showPhysicalDictionaryName;
    }

    /**
     * Drops the depicts of entities that went, and the groups left empty by it.
     */
    @Override
    public void refresh() {
        depicts.removeIf(Depict::isMarkedForDeletion);
        for (Depict d : depicts) d.refresh();
        for (Group g : groups) g.refresh();
        groups.removeIf(Group::isMarkedForDeletion);
    }
}
