package com.alravia.dbschema.diagram.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.NodeFactory;
import unnamed.TreeUnitHelper;

/**
 * Base of every named model object: name, comment with its tags, the virtual and deletion marks.
 */
public abstract class AbstractUnit implements TreeUnit {

    private String name;
    private String comment;
    private String priorName;
    private boolean virtual;
    private boolean markedForDeletion;
    private long mutatedAt;
    private final Map<String, String> commentTags = new LinkedHashMap<>();
    private List<? extends Folder<?>> syncFolders = Collections.emptyList();

    protected AbstractUnit(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns true when the name changed. The previous name is kept as prior name, for the
     * rename statements of the synchronization.
     */
    public boolean rename(String value) {
        if (value == null || value.equals(name)) {
            return false;
        }
        if (priorName == null) {
            priorName = name;
        }
        name = value;
        touch();
        return true;
    }

    public String getPriorName() {
        return priorName;
    }

    public void setPriorName(String priorName) {
        this.priorName = priorName;
    }

    @Override
    public boolean isVirtual() {
        return virtual;
    }

    @Override
    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    @Override
    public String getComment() {
        return comment;
    }

    @Override
    public void setComment(String comment) {
        if (!Objects.equals(this.comment, comment)) {
            this.comment = comment;
            touch();
        }
    }

    @Override
    public Map<String, String> getCommentTags() {
        return commentTags;
    }

    /**
     * A null or empty value removes the tag.
     */
    @Override
    public void setCommentTag(String tag, String value) {
        if (tag == null) {
            return;
        }
        if (value == null || value.isEmpty()) {
            commentTags.remove(tag);
        } else {
            commentTags.put(tag, value);
        }
    }

    public void setCommentTags(Map<String, String> tags) {
        commentTags.clear();
        if (tags != null) {
            for (Map.Entry<String, String> e : tags.entrySet()) {
                setCommentTag(e.getKey(), e.getValue());
            }
        }
    }

    @Override
    public boolean isMarkedForDeletion() {
        return markedForDeletion;
    }

    @Override
    public void markForDeletion() {
        markedForDeletion = true;
    }

    public void unmarkForDeletion() {
        markedForDeletion = false;
    }

    @Override
    public long getMutatedAt() {
        return mutatedAt;
    }

    @Override
    public void setMutatedAt(long v) {
        mutatedAt = v;
    }

    protected void touch() {
        TreeUnitHelper.markMutated(this);
    }

    @Override
    public TreeUnit getParent() {
        return null;
    }

    @Override
    public List<? extends TreeUnit> getChildren() {
        return Collections.emptyList();
    }

    @Override
    public TreeUnit getByName(String name) {
        return findByName(name).unitOrNull();
    }

    /**
     * The name as used in SQL: the parent's reference and this name, joined by a dot, when the
     * parent is itself a database unit.
     */
    @Override
    public String ref() {
        return name;
    }

    @Override
    public String getSymbolicName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getDisplayName(Drawing drawing) {
        return name;
    }

    /**
     * Whether the other unit stands for the same object when two models are compared: the same
     * kind and name, names compared without letter case. The full check also asks for the same
     * virtual mark.
     */
    public boolean sameAs(AbstractUnit o, boolean fastCheck) {
        if (o == null || o.getClass() != getClass() || name == null || !name.equalsIgnoreCase(o.getName())) {
            return false;
        }
        return fastCheck || virtual == o.isVirtual();
    }

    /**
     * The folders whose children a comparison of two models pairs up under this unit.
     */
    public List<? extends Folder<?>> getSyncFolders() {
        return syncFolders;
    }

    public void setSyncFolders(List<? extends Folder<?>> folders) {
        this.syncFolders = folders == null ? Collections.emptyList() : folders;
    }

    /**
     * Icon shown in the trees; units without an own icon show the default one.
     */
    public NodeFactory getIcon() {
        return unnamed.IconRegistry.defaultIcon();
    }

    /**
     * Drops the children marked for deletion and refreshes the others.
     */
    public void refresh() {
        for (TreeUnit child : new ArrayList<>(getChildren())) {
            if (child instanceof AbstractUnit unit && !child.isMarkedForDeletion()) {
                unit.refresh();
            }
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
