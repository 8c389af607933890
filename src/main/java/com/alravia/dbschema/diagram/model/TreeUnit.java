package com.alravia.dbschema.diagram.model;

import java.util.List;
import java.util.Map;

import unnamed.UnitNames;

/**
 * Common bound for database model objects
 */
public interface TreeUnit {

    /**
     * Returns null on no match, unlike findByName, which also reports ambiguity.
     */
    TreeUnit getByName(String name);

    default NameMatch findByName(String s) {
        return UnitNames.findUnit(getChildren(), s);
    }

    String getName();

    boolean isVirtual();

    void setVirtual(boolean virtual);

    String ref();

    TreeUnit getParent();

    List<? extends TreeUnit> getChildren();

    String getComment();

    void setComment(String comment);

    Map<String, String> getCommentTags();

    /**
     * Sets one tag inside the comment tag map read back by getCommentTags.
     */
    void setCommentTag(String tag, String s1);

    boolean isMarkedForDeletion();

    void markForDeletion();

    String getSymbolicName();

    String getDisplayName(Drawing drawing);

    /**
     * Timestamp of the last change; set through setMutatedAt, so it moves only when a caller
     * updates it.
     */
    long getMutatedAt();

    void setMutatedAt(long v);
}
