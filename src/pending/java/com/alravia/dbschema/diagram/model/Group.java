package com.alravia.dbschema.diagram.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javafx.scene.paint.Color;

import unnamed.Bounds2;

/**
 * A named group of depicts on a drawing, drawn as a colored area around them.
 */
public class Group extends AbstractUnit {

    public static final Color COLOR = Color.rgb(235, 235, 235);

    private final Drawing drawing;
    private final List<Depict> depicts = new ArrayList<>();
    private Color color = COLOR;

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

    public boolean contains(Depict depict) {
        return depicts.contains(depict);
    }

    public void mergeWith(Group other) {
        for (Depict d : new ArrayList<>(other.depicts)) {
            attachDepict(d);
        }
    }

    /**
     * The area around all depicts of the group.
     */
    public Bounds2 getPosition() {
        Bounds2 result = null;
        for (Depict d : depicts) {
            result = result == null ? new Bounds2(d.getPosition()) : result.union(d.getPosition());
        }
        return result == null ? new Bounds2() : result;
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
