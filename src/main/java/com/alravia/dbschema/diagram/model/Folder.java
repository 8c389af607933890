package com.alravia.dbschema.diagram.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A named list of children of one kind, shown as a folder node in the trees (for example the
 * tables of a schema). The folder itself is a tree unit whose parent is the owner.
 */
public class Folder<T extends TreeUnit> extends ArrayList<T> implements TreeUnit {

    private final String name;
    private final String childName;
    private final TreeUnit owner;
    private final Class<T> childClass;
    private final boolean sorted;
    private boolean markedForDeletion;
    private long mutatedAt;

    /**
     * @param name      the folder label, for example "Tables"
     * @param childName the label of one child, for example "Table"; used to propose new names
     * @param owner     the unit holding the folder
     * @param childClass the class of the children
     * @param sorted    when true, children are kept in name order as they are added
     */
    public Folder(String name, String childName, TreeUnit owner, Class<T> childClass, boolean sorted) {
        this.name = name;
        this.childName = childName;
        this.owner = owner;
        this.childClass = childClass;
        this.sorted = sorted;
    }

    public String getChildName() {
        return childName;
    }

    public Class<T> getChildClass() {
        return childClass;
    }

    public TreeUnit getOwner() {
        return owner;
    }

    @Override
    public boolean add(T t) {
        if (sorted && t != null) {
            int i = 0;
            while (i < size() && get(i) != null && get(i).getName().compareToIgnoreCase(t.getName()) <= 0) {
                i++;
            }
            super.add(i, t);
            return true;
        }
        return super.add(t);
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        for (T t : c) {
            add(t);
        }
        return !c.isEmpty();
    }

    /**
     * Whether the children are all there; folders that load their children later say false until
     * they do.
     */
    public boolean isLoaded() {
        return true;
    }

    /**
     * The child of this exact name, or, failing that, the only one of this name in another case.
     */
    @Override
    @SuppressWarnings("unchecked")
    public T getByName(String name) {
        return (T) findByName(name).unitOrNull();
    }

    /**
     * Like getByName, but ignoring the children marked for deletion is left to the caller.
     */
    public T getExisting(String name) {
        if (name == null) return null;
        for (T t : this) {
            if (t != null && name.equals(t.getName())) return t;
        }
        for (T t : this) {
            if (t != null && name.equalsIgnoreCase(t.getName())) return t;
        }
        return null;
    }

    public boolean holdsName(String name) {
        return getExisting(name) != null;
    }

    /**
     * The given name when no child holds it, else the name followed by the first free number:
     * "table", "table1", "table2"...
     */
    public String proposeName(String proposedName) {
        String base = proposedName == null || proposedName.isEmpty() ? childName : proposedName;
        if (getExisting(base) == null) return base;
        int i = 1;
        while (getExisting(base + i) != null) i++;
        return base + i;
    }

    /** Orders the children by name, ignoring case. */
    public void orderAlphabetically() {
        sort((a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.getName(), b.getName()));
    }

    /** After a child is renamed: a folder kept in name order orders its children again. */
    public void considerReorder() {
        if (sorted) orderAlphabetically();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isVirtual() {
        return false;
    }

    @Override
    public void setVirtual(boolean virtual) {
        for (T t : this) {
            if (t != null) t.setVirtual(virtual);
        }
    }

    @Override
    public String ref() {
        return owner == null ? name : owner.ref();
    }

    @Override
    public TreeUnit getParent() {
        return owner;
    }

    @Override
    public List<? extends TreeUnit> getChildren() {
        return this;
    }

    @Override
    public String getComment() {
        return null;
    }

    @Override
    public void setComment(String comment) {
        throw new UnsupportedOperationException("A folder holds no comment");
    }

    @Override
    public Map<String, String> getCommentTags() {
        return Collections.emptyMap();
    }

    @Override
    public void setCommentTag(String tag, String s1) {
        throw new UnsupportedOperationException("A folder holds no comment tags");
    }

    @Override
    public boolean isMarkedForDeletion() {
        return markedForDeletion;
    }

    /**
     * Marks the folder and every child.
     */
    @Override
    public void markForDeletion() {
        markedForDeletion = true;
        for (T t : this) {
            if (t != null) t.markForDeletion();
        }
    }

    /**
     * Removes the children marked for deletion and refreshes the others.
     */
    public void refresh() {
        removeIf(t -> t == null || t.isMarkedForDeletion());
        for (T t : new ArrayList<>(this)) {
            if (t instanceof AbstractUnit unit) unit.refresh();
        }
    }

    @Override
    public String getSymbolicName() {
        return name;
    }

    @Override
    public String getDisplayName(Drawing drawing) {
        return name;
    }

    @Override
    public long getMutatedAt() {
        return mutatedAt;
    }

    @Override
    public void setMutatedAt(long v) {
        mutatedAt = v;
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public String toString() {
        return name;
    }
}
