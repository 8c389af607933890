package com.alravia.dbschema.diagram.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javafx.scene.paint.Color;

import unnamed.Bounds2;
import unnamed.FontWidths;
import unnamed.SizePreset;

/**
 * A named group of depicts on a drawing, drawn as a colored area around them.
 */
public class Group extends AbstractUnit implements Depictable {

    public static final Color COLOR = Color.rgb(235, 235, 235);

    private final Drawing drawing;
    private final List<Depict> depicts = new ArrayList<>();
    private Color color = COLOR;
    /** The cost the automatic arrangement gave the group last; it orders and merges groups by it. */
    public double joinCost;
    private SizePreset spacing = SizePreset.NORMAL;

    public Group(Drawing drawing, String name) {
        super(name);
        this.drawing = drawing;
    }

    public Drawing getDrawing() {
        return drawing;
    }

    @Override
    public TreeUnit getParent() {
        return drawing;
    }

    public List<Depict> getDepicts() {
        return depicts;
    }

    public List<Depict> getSortedDepicts() {
        List<Depict> sorted = new ArrayList<>(depicts);
        sorted.sort(Comparator.comparing(Depict::getName, String.CASE_INSENSITIVE_ORDER));
        return sorted;
    }

    public int size() {
        return depicts.size();
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color == null ? COLOR : color;
    }

    /**
     * Adds the depict here and takes it out of any other group of the drawing.
     */
    public void attachDepict(Depict depict) {
        if (depicts.contains(depict)) return;
        for (Group other : drawing.getGroups()) {
            if (other != this) other.dettach(depict);
        }
        depicts.add(depict);
    }

    public boolean dettach(Depict depict) {
        return depicts.remove(depict);
    }

    public void dettachAll(List<Depict> list) {
        depicts.removeAll(list);
    }

    /** Attaches each depict, taking it out of the other groups. */
    public void attachAllDepicts(List<Depict> list) {
        for (Depict d : list) attachDepict(d);
    }

    public boolean contains(Depict depict) {
        return depicts.contains(depict);
    }

    public void mergeWith(Group other) {
        for (Depict d : new ArrayList<>(other.depicts)) {
            attachDepict(d);
        }
    }

    /** The width of the group's name in the diagram font, for its name tab. */
    public double getNameWidth() {
        return FontWidths.INSTANCE.baseWidth(getName());
    }

    /**
     * The area around all depicts of the group, a grid cell wider on each side and with a band of two
     * cells above the topmost table, where the painter draws the group's name and a press selects it.
     */
    public Bounds2 getPosition() {
        Bounds2 result = null;
        for (Depict d : depicts) {
            result = result == null ? new Bounds2(d.getPosition()) : result.union(d.getPosition());
        }
        double grid = unnamed.RelationRouting.Companion.getGridSize();
        return result == null ? new Bounds2() : new Bounds2(result.getX() - grid, result.getY() - 2 * grid, result.getWidth() + 2 * grid, result.getHeight() + 3 * grid);
    }

    /** How far apart the automatic arrangement places the depicts of this group. */
    public SizePreset getSpacing() {
        return spacing;
    }

    public void setSpacing(SizePreset spacing) {
        this.spacing = spacing;
    }

    /** Moves every depict of the group by the same amount, so the group's area starts at the point. */
    @Override
    public void moveTo(double newX, double newY) {
        Bounds2 position = getPosition();
        double dx = newX - position.getX();
        double dy = newY - position.getY();
        for (Depict d : depicts) {
            d.moveTo(d.getPosition().getX() + dx, d.getPosition().getY() + dy);
        }
    }

    /**
     * Cost of the group for the automatic arrangement: the number of relations that join its
     * entities to entities outside it. A group of tables related to nothing else costs 0.
     */
    @Override
    public double getGlobalCost(String mode) {
        int crossing = 0;
        for (Depict d : depicts) {
            for (Relation r : d.getEntity().getRelations()) {
                if (!holds(r.getTargetEntity())) crossing++;
            }
            for (Relation r : d.getEntity().getImportedRelations()) {
                if (!holds(r.getEntity())) crossing++;
            }
        }
        return crossing;
    }

    /**
     * How strongly the group is bound to another group: the share of its entities' relations that
     * join an entity of the other, from 0 (none) to 1 (all).
     */
    @Override
    public double getDependencyCost(Depictable choice1) {
        if (!(choice1 instanceof Group other)) return 0.0;
        int all = 0;
        int shared = 0;
        for (Depict d : depicts) {
            for (Relation r : d.getEntity().getRelations()) {
                all++;
                if (other.holds(r.getTargetEntity())) shared++;
            }
            for (Relation r : d.getEntity().getImportedRelations()) {
                all++;
                if (other.holds(r.getEntity())) shared++;
            }
        }
        return all == 0 ? 0.0 : (double) shared / all;
    }

    private boolean holds(Entity entity) {
        for (Depict d : depicts) {
            if (d.getEntity() == entity) return true;
        }
        return false;
    }

    /**
     * Puts the depicts with the most relations first and names the group after the first of them.
     */
    public void orderDepictsAndRenameGroup() {
        depicts.sort(Comparator.comparingInt((Depict d) -> d.getEntity().getRelations().size() + d.getEntity().getImportedRelations().size()).reversed());
        if (!depicts.isEmpty()) {
            setName(depicts.get(0).getName());
        }
    }

    @Override
    public void refresh() {
        depicts.removeIf(Depict::isMarkedForDeletion);
    }

    @Override
    public String getSymbolicName() {
        return "Group";
    }
}
