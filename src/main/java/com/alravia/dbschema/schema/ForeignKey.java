/*
 * Models a foreign key from an owning table to a target table as two parallel column lists paired
 * by index, with delete and update actions, relation type and cardinality, logical settings,
 * options and a bit set of flags. Schema, database kind and tree parent come from the owning
 * table. resolveLogical pushes the logical settings onto the source columns and the table's
 * primary key. refresh marks the key for deletion when its target or any paired column is marked,
 * and getCascadeText renders the actions as DDL words.
 */
package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.AbstractTable;
import com.alravia.dbschema.diagram.model.AbstractUnit;
import com.alravia.dbschema.diagram.model.Attribute;
import com.alravia.dbschema.diagram.model.Relation;
import com.alravia.dbschema.diagram.model.TreeUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A foreign key from a table to a target table, pairing source and target columns by position.
 * A virtual foreign key stands only in the model; its virtual type says why.
 */
public class ForeignKey extends AbstractUnit implements Relation, DbUnit {

    private final AbstractTable entity;
    private AbstractTable targetEntity;
    /**
     * Source and target lists grow together through addColumns, so index i of one pairs with index
     * i of the other; getColumnCount uses the shorter length in case they differ.
     */
    private final List<Column> sourceAttributes = new ArrayList<>();
    private final List<Column> targetAttributes = new ArrayList<>();
    private ForeignKeyAction deleteAction = ForeignKeyAction.noAction;
    private ForeignKeyAction updateAction = ForeignKeyAction.noAction;
    private RelationType relationType = RelationType.NonIdentifying;
    private RelationCardinality relationCardinality = RelationCardinality.ZeroMore;
    private VirtualType virtualType = VirtualType.User;
    private boolean logicalMandatory;
    private int logicalRangeFrom;
    private int logicalRangeTo;
    private String options;
    /**
     * Bit set written by setFlag and resetFlag; each flag argument is a mask, so several bits can
     * be set or cleared at once.
     */
    private int flags;

    public ForeignKey(AbstractTable entity, String name, AbstractTable targetEntity) {
        super(name);
        this.entity = entity;
        this.targetEntity = targetEntity;
    }

    @Override
    public AbstractTable getEntity() {
        return entity;
    }

    @Override
    public AbstractTable getTargetEntity() {
        return targetEntity;
    }

    public void setTargetEntity(AbstractTable targetEntity) {
        this.targetEntity = targetEntity;
    }

    @Override
    public Schema getSchema() {
        return entity.getSchema();
    }

    @Override
    public String getDbId() {
        return entity.getDbId();
    }

    @Override
    public TreeUnit getParent() {
        return entity.getForeignKeys();
    }

    @Override
    public String ref() {
        // Qualifies the key name with the schema's ref and a dot.
        return entity.getSchema().ref() + "." + getName();
    }

    /**
     * Adds a pair of columns; either side may be null while a model is being loaded.
     */
    public void addColumns(Column source, Column target) {
        sourceAttributes.add(source);
        targetAttributes.add(target);
    }

    /**
     * A copy of this key under another name, from the given table to the given target over the
     * given column pairs; it is not added to the table's foreign keys.
     */
    public ForeignKey clone(String name, AbstractTable from, AbstractTable to, List<Column> sources, List<Column> targets) {
        ForeignKey copy = new ForeignKey(from, name, to);
        // Pairs are copied only up to the shorter list; with three sources and two targets the
        // third source is dropped. The column objects themselves are shared, not copied.
        for (int i = 0; i < Math.min(sources.size(), targets.size()); i++) {
            copy.addColumns(sources.get(i), targets.get(i));
        }
        // The copy takes every setting, virtual state included, except flags, which start at zero.
        copy.deleteAction = deleteAction;
        copy.updateAction = updateAction;
        copy.relationType = relationType;
        copy.relationCardinality = relationCardinality;
        copy.virtualType = virtualType;
        copy.logicalMandatory = logicalMandatory;
        copy.logicalRangeFrom = logicalRangeFrom;
        copy.logicalRangeTo = logicalRangeTo;
        copy.options = options;
        copy.setVirtual(isVirtual());
        return copy;
    }

    public void clearAttributes() {
        clearColumns();
    }

    public void clearColumns() {
        sourceAttributes.clear();
        targetAttributes.clear();
    }

    @Override
    public List<Column> getSourceAttributes() {
        return sourceAttributes;
    }

    @Override
    public List<Column> getTargetAttributes() {
        return targetAttributes;
    }

    @Override
    public int getColumnCount() {
        return Math.min(sourceAttributes.size(), targetAttributes.size());
    }

    @Override
    public Column getColumnAt(int index, boolean source) {
        // No bounds check: an index at or beyond a list's size throws, and a pair stored with a
        // null side returns null.
        return source ? sourceAttributes.get(index) : targetAttributes.get(index);
    }

    @Override
    public Attribute getLastSourceAttribute() {
        return sourceAttributes.isEmpty() ? null : sourceAttributes.get(sourceAttributes.size() - 1);
    }

    @Override
    public Attribute getLastTargetAttribute() {
        return targetAttributes.isEmpty() ? null : targetAttributes.get(targetAttributes.size() - 1);
    }

    @Override
    public String getColumnsName() {
        // Null source columns, possible while loading, show as ?, so sources a, null, b give
        // a,?,b.
        return sourceAttributes.stream().map(c -> c == null ? "?" : c.getName()).collect(Collectors.joining(","));
    }

    @Override
    public boolean isAutoReference() {
        // Identity comparison: true only when the target is the very table that owns the key.
        return entity == targetEntity;
    }

    public ForeignKeyAction getDeleteAction() {
        return deleteAction;
    }

    public void setDeleteAction(ForeignKeyAction deleteAction) {
        // Null becomes noAction, so the action is never null and getCascadeText can switch on it.
        this.deleteAction = deleteAction == null ? ForeignKeyAction.noAction : deleteAction;
    }

    public ForeignKeyAction getUpdateAction() {
        return updateAction;
    }

    public void setUpdateAction(ForeignKeyAction updateAction) {
        this.updateAction = updateAction == null ? ForeignKeyAction.noAction : updateAction;
    }

    /**
     * The actions in the words of the DDL, for example "ON DELETE CASCADE"; empty when both are
     * no action.
     */
    @Override
    public String getCascadeText() {
        StringBuilder sb = new StringBuilder();
        if (deleteAction != ForeignKeyAction.noAction) sb.append("ON DELETE ").append(sqlText(deleteAction));
        if (updateAction != ForeignKeyAction.noAction) {
            // A space separates the two clauses only when both exist: cascade on delete and set
            // null on update gives ON DELETE CASCADE ON UPDATE SET NULL.
            if (sb.length() > 0) sb.append(' ');
            sb.append("ON UPDATE ").append(sqlText(updateAction));
        }
        return sb.toString();
    }

    private static String sqlText(ForeignKeyAction action) {
        // getCascadeText only calls this for actions other than noAction.
        return switch (action) {
            case cascade -> "CASCADE";
            case setNull -> "SET NULL";
            case setDefault -> "SET DEFAULT";
            case restrict -> "RESTRICT";
            case noAction -> "NO ACTION";
        };
    }

    @Override
    public RelationType getRelationType() {
        return relationType;
    }

    public void setRelationType(RelationType relationType) {
        this.relationType = relationType;
    }

    @Override
    public RelationCardinality getRelationCardinality() {
        return relationCardinality;
    }

    public void setRelationCardinality(RelationCardinality relationCardinality) {
        this.relationCardinality = relationCardinality;
    }

    @Override
    public VirtualType getVirtualType() {
        return virtualType;
    }

    public void setVirtualType(VirtualType virtualType) {
        this.virtualType = virtualType;
    }

    public boolean isLogicalMandatory() {
        return logicalMandatory;
    }

    public void setLogicalMandatory(boolean logicalMandatory) {
        this.logicalMandatory = logicalMandatory;
    }

    /**
     * Carries the logical settings over to the key's columns: the columns of a mandatory or an
     * identifying relation become mandatory, and those of an identifying relation join the primary
     * key of the table.
     */
    public void resolveLogical() {
        boolean identifying = relationType == RelationType.Identifying;
        Index primaryKey = entity.getPrimaryKey();
        for (Column column : sourceAttributes) {
            if (column == null) continue;
            // Mandatory applies when either the logical flag or an identifying relation holds; the
            // primary key steps apply only to identifying relations.
            if (logicalMandatory || identifying) column.setMandatory(true);
            if (!identifying) continue;
            // A missing primary key is created once, named pk_ plus the table name, at the first
            // non-null source column, then reused for the rest.
            if (primaryKey == null) {
                primaryKey = entity.createIndex("pk_" + entity.getName());
                primaryKey.setType(IndexType.PRIMARY_KEY);
            }
            // The contains check keeps a column from being added twice when resolveLogical runs
            // again.
            if (!primaryKey.getColumns().contains(column)) primaryKey.addColumn(column);
        }
    }

    public int getLogicalRangeFrom() {
        return logicalRangeFrom;
    }

    public void setLogicalRangeFrom(int logicalRangeFrom) {
        this.logicalRangeFrom = logicalRangeFrom;
    }

    public int getLogicalRangeTo() {
        return logicalRangeTo;
    }

    public void setLogicalRangeTo(int logicalRangeTo) {
        this.logicalRangeTo = logicalRangeTo;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    @Override
    public void setFlag(int flag) {
        flags |= flag;
    }

    @Override
    public void resetFlag(int flag) {
        // Clears only the bits in the mask; the others stay as they are.
        flags &= ~flag;
    }

    @Override
    public boolean hasFlag(int flag) {
        // True if any bit of the mask is set, not only when all are.
        return (flags & flag) != 0;
    }

    @Override
    public String getSymbolicName() {
        return "Foreign Key";
    }

    /**
     * A foreign key whose target went, or whose columns went, goes too.
     */
    @Override
    public void refresh() {
        // A missing or marked target marks this key and stops further checks.
        if (targetEntity == null || targetEntity.isMarkedForDeletion()) {
            markForDeletion();
            return;
        }
        // Only paired positions are checked; a marked column on either side, such as a dropped
        // target column, marks the key, while null sides are ignored.
        for (int i = 0; i < getColumnCount(); i++) {
            Column s = sourceAttributes.get(i);
            Column t = targetAttributes.get(i);
            if ((s != null && s.isMarkedForDeletion()) || (t != null && t.isMarkedForDeletion())) {
                markForDeletion();
                return;
            }
        }
    }
}
