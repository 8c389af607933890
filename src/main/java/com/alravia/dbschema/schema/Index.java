/*
 * Keeps an index's columns in insertion order with no duplicates, plus optional option strings per
 * column and for the whole index. Schema, database id and ref are all read from the owning table,
 * and the tree parent is that table's indexes folder. Removing columns, whether one at a time or
 * on refresh after table columns are deleted, also drops their options, so the options map never
 * names a column outside the list. Refresh marks the index for deletion once it loses its last
 * column.
 */
package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.AbstractTable;
import com.alravia.dbschema.diagram.model.AbstractUnit;
import com.alravia.dbschema.diagram.model.TreeUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * An index, primary key or unique key of a table, over an ordered list of its columns.
 */
public class Index extends AbstractUnit implements DbUnit {

    private final AbstractTable entity;
    private final List<Column> columns = new ArrayList<>();
    private final Map<Column, String> columnOptions = new HashMap<>();
    private IndexType type = IndexType.NORMAL;
    private String specificationOptions;
    private String options;

    public Index(AbstractTable entity, String name) {
        super(name);
        this.entity = entity;
    }

    public AbstractTable getEntity() {
        return entity;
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
        return entity.getIndexes();
    }

    @Override
    public String ref() {
        // The ref joins the schema's ref and the index name, leaving the table name out: a schema
        // ref "s" and name "pk_t" give "s.pk_t".
        return entity.getSchema().ref() + "." + getName();
    }

    public IndexType getType() {
        return type;
    }

    public void setType(IndexType type) {
        // A null type falls back to NORMAL, so type is never null and isUnique cannot fail on it.
        this.type = type == null ? IndexType.NORMAL : type;
    }

    public boolean isUnique() {
        return type.isUnique();
    }

    public List<Column> getColumns() {
        return columns;
    }

    /**
     * The indexed columns; kept under this second name for the writers.
     */
    public List<Column> getColumns_2() {
        return columns;
    }

    public List<String> getColumnsList() {
        return columns.stream().map(Column::getNameWithPath).collect(Collectors.toList());
    }

    public void addColumn(Column column) {
        // Null and duplicate columns are ignored, so each column appears once, at the place where
        // it was first added.
        if (column != null && !columns.contains(column)) {
            columns.add(column);
        }
    }

    public void removeColumn(Column column) {
        columns.remove(column);
        // The column's options leave with it, keeping the options map within the column list.
        columnOptions.remove(column);
    }

    public boolean hasColumn(Column column) {
        return columns.contains(column);
    }

    /** Takes every column out of the index, with its options. */
    public void clearAttributes() {
        columns.clear();
        columnOptions.clear();
    }

    /** The options of the columns that have some. */
    public Map<Column, String> getColumnOptions() {
        return columnOptions;
    }

    public String getColumnOptions(Column column) {
        return columnOptions.get(column);
    }

    public void setColumnOptions(Column column, String options) {
        // A null or empty string deletes the entry instead of storing it, so the map holds no
        // empty options.
        if (options == null || options.isEmpty()) {
            columnOptions.remove(column);
        } else {
            columnOptions.put(column, options);
        }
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

    @Override
    public String getSymbolicName() {
        return type == IndexType.PRIMARY_KEY ? "Primary Key" : type == IndexType.UNIQUE_KEY ? "Unique Key" : "Index";
    }

    /**
     * Columns deleted from the table leave the index; an index left without columns goes too.
     */
    @Override
    public void refresh() {
        // An index that was already empty before this call is not marked; only one that loses its
        // last column here is. Columns [a, b] with both deleted end empty with hadColumns true, so
        // the index is marked.
        boolean hadColumns = !columns.isEmpty();
        columns.removeIf(Column::isMarkedForDeletion);
        // Options of the columns just removed are dropped.
        columnOptions.keySet().removeIf(c -> !columns.contains(c));
        if (hadColumns && columns.isEmpty()) {
            markForDeletion();
        }
    }

    public static final Names Companion = new Names();

    public static String joinNames(List<? extends TreeUnit> units) {
        // Names are joined with ", ": units a and b give "a, b", and an empty list gives "".
        return units.stream().map(TreeUnit::getName).collect(Collectors.joining(", "));
    }

    /**
     * Companion access for the Java callers, as Index.Companion.joinNames(units).
     */
    public static final class Names {
        private Names() {
        }

        public String joinNames(List<? extends TreeUnit> units) {
            return Index.joinNames(units);
        }
    }
}
