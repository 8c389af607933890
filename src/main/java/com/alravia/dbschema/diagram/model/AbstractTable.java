package com.alravia.dbschema.diagram.model;

import com.alravia.dbschema.dbms.DbmsTypes;
import com.alravia.dbschema.schema.AttributeSpec;
import com.alravia.dbschema.schema.Column;
import com.alravia.dbschema.schema.Constraint;
import com.alravia.dbschema.schema.DataType;
import com.alravia.dbschema.schema.DbUnit;
import com.alravia.dbschema.schema.ForeignKey;
import com.alravia.dbschema.schema.Index;
import com.alravia.dbschema.schema.IndexType;
import com.alravia.dbschema.schema.Schema;
import com.alravia.dbschema.schema.Trigger;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * What tables, views and materialized views share: columns, indexes, constraints and the foreign
 * keys going out of them, inside one schema.
 */
public abstract class AbstractTable extends AbstractUnit implements Entity, DbUnit {

    private final Schema schema;
    protected final Folder<Column> columns = new Folder<>("Columns", "column", this, Column.class, false);
    protected final Folder<Index> indexes = new Folder<>("Indexes", "index", this, Index.class, false);
    protected final Folder<ForeignKey> foreignKeys = new Folder<>("Foreign Keys", "fk", this, ForeignKey.class, false);
    protected final Folder<Constraint> constraints = new Folder<>("Constraints", "constraint", this, Constraint.class, false);
    private String specificationOptions;
    private String options;
    private int syncPriority = -1;

    protected AbstractTable(Schema schema, String name) {
        super(name);
        this.schema = schema;
    }

    @Override
    public Schema getSchema() {
        return schema;
    }

    @Override
    public String getDbId() {
        return schema.getDbId();
    }

    @Override
    public String ref() {
        // The database kind says whether its SQL names a table with its schema (SQLite: one file, no schema).
        // The name is quoted as the database kind quotes names (a reserved word such as table: "table").
        if (!com.alravia.dbschema.dbms.Dbms.get(schema.getDbId()).getPrefixTableWithSchema().getValue()) return com.alravia.dbschema.dbms.DbmsDef.unitName(this);
        return schema.ref() + "." + com.alravia.dbschema.dbms.DbmsDef.unitName(this);
    }

    @Override
    public String getNameWithSchemaName() {
        return schema.getName() + "." + getName();
    }

    public Folder<Column> getColumns() {
        return columns;
    }

    @Override
    public List<Column> getAttributes() {
        return columns;
    }

    public Folder<Index> getIndexes() {
        return indexes;
    }

    public Folder<ForeignKey> getForeignKeys() {
        return foreignKeys;
    }

    public Folder<Constraint> getConstraints() {
        return constraints;
    }

    @Override
    public List<ForeignKey> getRelations() {
        return foreignKeys;
    }

    /**
     * The foreign keys of every table of the project that point at this one.
     */
    @Override
    public List<ForeignKey> getImportedRelations() {
        List<ForeignKey> result = new ArrayList<>();
        for (Schema s : schema.getProject().getSchemas()) {
            for (AbstractTable t : s.getEntities()) {
                for (ForeignKey fk : t.getForeignKeys()) {
                    if (fk.getTargetEntity() == this) result.add(fk);
                }
            }
        }
        return result;
    }

    public List<ForeignKey> getIncomingRelations() {
        return getImportedRelations();
    }

    public List<Trigger> getTriggers() {
        return schema.getTriggers().stream().filter(t -> t.getOwningTable() == this).collect(Collectors.toList());
    }

    @Override
    public List<? extends TreeUnit> getChildren() {
        return List.of(columns, indexes, foreignKeys, constraints);
    }

    @Override
    public TreeUnit getParent() {
        return schema;
    }

    @Override
    public boolean isView() {
        return false;
    }

    public String getSpecificationOptions() {
        return specificationOptions;
    }

    public void setSpecificationOptions(String specificationOptions) {
        this.specificationOptions = specificationOptions;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public int getSyncPriority() {
        return syncPriority;
    }

    public void setSyncPriority(int syncPriority) {
        this.syncPriority = syncPriority;
    }

    public Column createColumn(String name, DataType dataType) {
        Column column = new Column(this, null, name, dataType);
        columns.add(column);
        return column;
    }

    /** A column of the type named typeName in this table's database kind. */
    public Column createColumn(String name, String typeName) {
        return createColumn(name, DbmsTypes.forDbms(getDbId()).getType(typeName));
    }

    public Column createColumn(String name, DataType dataType, AttributeSpec spec) {
        Column column = createColumn(name, dataType);
        column.setSpec(spec);
        return column;
    }

    /**
     * A column by its name, or by its path for nested columns ("address.street").
     */
    public Column getColumnByNameOrPath(String nameOrPath) {
        if (nameOrPath == null) return null;
        return unnamed.AttributeLookup.findAttribute(this, nameOrPath) instanceof Column c ? c : null;
    }

    public Column requireColumn(String nameOrPath) {
        Column column = getColumnByNameOrPath(nameOrPath);
        if (column == null) {
            throw new IllegalArgumentException("Column '" + nameOrPath + "' not found in " + getNameWithSchemaName());
        }
        return column;
    }

    public Index createIndex(String name) {
        Index index = new Index(this, name);
        indexes.add(index);
        return index;
    }

    public Index requireIndex(String name) {
        Index index = indexes.getExisting(name);
        if (index == null) {
            throw new IllegalArgumentException("Index '" + name + "' not found in " + getNameWithSchemaName());
        }
        return index;
    }

    public boolean hasOneColumnPk() {
        Index pk = getPrimaryKey();
        return pk != null && pk.getColumns().size() == 1;
    }

    /**
     * The primary key, else a unique index or key, over these columns: exactly these when exact
     * is set, else any that holds them all.
     */
    public Index getPkOrUniqueIndexContaining(List<Column> wanted, boolean exact) {
        Index found = null;
        for (Index index : indexes) {
            if (index.isMarkedForDeletion() || !index.isUnique() || !index.getColumns().containsAll(wanted)) continue;
            if (exact && index.getColumns().size() != wanted.size()) continue;
            if (index.getType() == IndexType.PRIMARY_KEY) return index;
            if (found == null) found = index;
        }
        return found;
    }

    /**
     * Drops the indexes that repeat an earlier one: the same kind of key over the same columns in
     * the same order. The primary key is kept before any repeat of it.
     */
    public void removeDuplicateIndexes() {
        List<Index> kept = new ArrayList<>();
        List<Index> ordered = new ArrayList<>(indexes);
        ordered.sort((a, b) -> Boolean.compare(b.getType() == IndexType.PRIMARY_KEY, a.getType() == IndexType.PRIMARY_KEY));
        for (Index index : ordered) {
            boolean repeat = false;
            for (Index k : kept) {
                if (k.getType().getCategory().equals(index.getType().getCategory()) && k.getColumns().equals(index.getColumns())) {
                    repeat = true;
                    break;
                }
            }
            if (repeat) indexes.remove(index);
            else kept.add(index);
        }
    }

    /**
     * The foreign keys pointing at this table that rest on the index: their target columns are
     * the index's, and no unique index outside the removed ones holds them.
     */
    public List<ForeignKey> findDependentForeignKeys(Index index, List<Index> removed) {
        List<ForeignKey> result = new ArrayList<>();
        for (ForeignKey fk : getImportedRelations()) {
            List<Column> targets = fk.getTargetAttributes();
            if (fk.isMarkedForDeletion() || !index.getColumns().containsAll(targets)) continue;
            boolean otherKey = false;
            for (Index other : indexes) {
                if (other != index && !removed.contains(other) && other.isUnique() && !other.isMarkedForDeletion()
                        && other.getColumns().containsAll(targets)) {
                    otherKey = true;
                    break;
                }
            }
            if (!otherKey) result.add(fk);
        }
        return result;
    }

    /**
     * The functional columns (index expressions) used only by the removed indexes.
     */
    public List<Column> findOrphanedColumns(List<Index> removed) {
        List<Column> result = new ArrayList<>();
        for (Column column : columns) {
            if (!column.isFunctionalColumn()) continue;
            List<Index> using = column.getIndexes();
            if (!using.isEmpty() && removed.containsAll(using)) result.add(column);
        }
        return result;
    }

    public ForeignKey requireForeignKey(String name) {
        ForeignKey fk = foreignKeys.getExisting(name);
        if (fk == null) {
            throw new IllegalArgumentException("Foreign key '" + name + "' not found in " + getNameWithSchemaName());
        }
        return fk;
    }

    public Index getPrimaryKey() {
        return getIndexByType(IndexType.PRIMARY_KEY);
    }

    /** The first index of that type not marked for deletion, or null. */
    public Index getIndexByType(IndexType type) {
        for (Index index : indexes) {
            if (index.getType() == type && !index.isMarkedForDeletion()) return index;
        }
        return null;
    }

    /**
     * The index over exactly these columns, in any order; a primary key or unique one is preferred.
     */
    public Index getIndexFittingColumns(List<Column> wanted) {
        Index found = null;
        for (Index index : indexes) {
            if (index.isMarkedForDeletion() || index.getColumns().size() != wanted.size() || !index.getColumns().containsAll(wanted)) {
                continue;
            }
            if (found == null || (index.isUnique() && !found.isUnique())) {
                found = index;
            }
        }
        return found;
    }

    public ForeignKey createRelation(String name, AbstractTable target) {
        ForeignKey fk = new ForeignKey(this, name, target);
        foreignKeys.add(fk);
        return fk;
    }

    public Constraint createConstraint(String name) {
        Constraint constraint = new Constraint(this, name);
        constraints.add(constraint);
        return constraint;
    }

    /**
     * Refreshes this table alone, as after an edit of it.
     */
    public void refreshUnit() {
        refresh();
    }

    @Override
    public void refresh() {
        columns.refresh();
        indexes.refresh();
        foreignKeys.refresh();
        constraints.refresh();
        for (ForeignKey fk : new ArrayList<>(foreignKeys)) {
            if (fk.getTargetEntity() == null || fk.getTargetEntity().isMarkedForDeletion()) {
                foreignKeys.remove(fk);
            }
        }
    }

    @Override
    public void markForDeletion() {
        super.markForDeletion();
        columns.markForDeletion();
        indexes.markForDeletion();
        foreignKeys.markForDeletion();
        constraints.markForDeletion();
    }
}
