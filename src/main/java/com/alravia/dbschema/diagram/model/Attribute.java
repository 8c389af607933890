/*
 * Contract for one attribute of an Entity, which may nest: getSubAttributes and getParentAttribute
 * link attributes into a tree under getEntity. Its type is described through DataType,
 * AttributeSpec and AttributeContentType. Its flags are int markers, each tested through
 * hasMarker, and it holds a ticked state that can be changed.
 */
package com.alravia.dbschema.diagram.model;

import com.alravia.dbschema.schema.AttributeContentType;
import com.alravia.dbschema.schema.AttributeSpec;
import com.alravia.dbschema.schema.DataType;
import com.alravia.dbschema.schema.DataTypeFormat;
import com.alravia.dbschema.schema.Sequence;

import java.util.List;

import kotlin.jvm.JvmStatic;

import unnamed.AttributeDepth;

public interface Attribute extends TreeUnit {

    AttributeDepth Companion = AttributeDepth.INSTANCE;

    boolean isTicked();

    void setTicked(boolean value);

    /**
     * Hands the depth rule to the shared Companion object, so it is defined in one place. As a
     * static interface method it is called as Attribute.getIndentationLevel(a), not on an
     * instance.
     */
    @JvmStatic
    static int getIndentationLevel(Attribute attribute) {
        return Companion.depthOf(attribute);
    }

    int TYPE_STRING_MAX_LENGTH = 24;

    /**
     * Each marker is a distinct single bit, so several fit in one int; for example, MARKER_PK |
     * MARKER_FK is 1 + 32 = 33.
     */
    int MARKER_PK = 1;
    int MARKER_INDEX = 4;
    int MARKER_UNIQUE = 8;
    int MARKER_FIRST = 16;
    int MARKER_FK = 32;
    int MARKER_REF = 64;

    int MARKER_NUMBER = 128;
    int MARKER_BOOLEAN = 256;
    int MARKER_TEXT = 512;
    int MARKER_CHAR = 1024;
    int MARKER_DATE = 2048;
    int MARKER_TIMESTAMP = 4096;
    int MARKER_BLOB = 8192;
    int MARKER_ARRAY = 16384;
    int MARKER_JSON_OBJECT = 32768;
    int MARKER_JSON_ARRAY = 65536;

    int MARKER_INDEX_PARTITION = 131072;
    int MARKER_INDEX_SORT = 262144;
    int MARKER_INDEX_CLUSTER = 524288;
    int MARKER_INDEX4 = 1048576;
    int MARKER_OPTION_ASC = 2097152;
    int MARKER_OPTION_DESC = 4194304;

    String getTypeString(DataTypeFormat format);

    boolean isMandatory();

    boolean hasMarker(int indexMarker);

    boolean isSelectable();

    ToDoFlag getToDo();

    DataType getDataType();

    Sequence getAssociatedSequence();

    AttributeSpec getSpec();

    String getNameWithPath();

    boolean isCollapsable();

    List<? extends Attribute> getSubAttributes();

    Attribute getParentAttribute();

    Entity getEntity();

    AttributeContentType getContentType();

    void setContentType(AttributeContentType contentType);
}
