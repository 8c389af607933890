package com.alravia.dbschema.diagram.model;

import com.alravia.dbschema.schema.RelationCardinality;
import com.alravia.dbschema.schema.RelationType;

import java.util.List;

/**
 * A line between two entities: a foreign key, or a join in a query, pairing source and target
 * attributes by position.
 */
public interface Relation extends TreeUnit {

    /**
     * Why a relation exists only in the model: drawn by the user, or standing for an
     * inheritance, an audit or a tenant (mandant) column.
     */
    enum VirtualType {
        User,
        SuperTable,
        AUDIT,
        MANDANT
    }

    Entity getEntity();

    Entity getTargetEntity();

    List<? extends Attribute> getSourceAttributes();

    List<? extends Attribute> getTargetAttributes();

    String getColumnsName();

    String getCascadeText();

    boolean isAutoReference();

    Attribute getLastSourceAttribute();

    Attribute getLastTargetAttribute();

    void setFlag(int flag);

    void resetFlag(int flag);

    boolean hasFlag(int flag);

    int getColumnCount();

    Attribute getColumnAt(int index, boolean source);

    RelationType getRelationType();

    RelationCardinality getRelationCardinality();

    VirtualType getVirtualType();
}
