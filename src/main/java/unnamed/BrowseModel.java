package unnamed;

import com.alravia.dbschema.dbms.Dbms;
import com.alravia.dbschema.diagram.model.AbstractTable;
import com.alravia.dbschema.diagram.model.AbstractUnit;
import com.alravia.dbschema.diagram.model.Attribute;
import com.alravia.dbschema.diagram.model.Entity;
import com.alravia.dbschema.diagram.model.Relation;
import com.alravia.dbschema.diagram.model.TreeUnit;
import com.alravia.dbschema.schema.Column;
import com.alravia.dbschema.schema.ForeignKey;
import com.alravia.dbschema.schema.Index;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One table of a data browser: the entity whose rows it shows, where its box stands, the filter
 * and order of the rows, and the child tables opened from it through a relation.
 */
public class BrowseModel extends AbstractUnit {

    /** The view options of a browsed table. */
    public static class Options {
        private boolean recordView;

        /** Shows one record at a time, as a form, instead of a grid of rows. */
        public boolean isRecordView() {
            return recordView;
        }

        public void setRecordView(boolean recordView) {
            this.recordView = recordView;
        }
    }

    private final Entity entity;
    private final Options options = new Options();
    private String alias;
    private Relation fk;
    private Boolean fkOut;
    private int x, y, width, height;
    private String filterText;
    /** The ordered columns, each with 1 for ascending and -1 for descending. */
    private final Map<Attribute, Integer> sortOrder = new LinkedHashMap<>();
    /** The condition each column is filtered by, set from its filter dialog. */
    private final Map<Attribute, String> attributeFilters = new LinkedHashMap<>();
    private final List<BrowseModel> children = new ArrayList<>();
    private BrowseModel browseParent;
    private BrowseContext context;

    public BrowseModel(Entity entity) {
        super(entity.getName());
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public Entity browsedUnit() {
        return entity;
    }

    public TreeUnit treeUnit() {
        return entity;
    }

    public Options getOptions() {
        return options;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /** The relation that opened this table from its parent; null for a table opened on its own. */
    public Relation getFk() {
        return fk;
    }

    /** True when the relation goes out from the parent, which holds the foreign key. */
    public Boolean getFkOut() {
        return fkOut;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The WHERE condition typed into the filter bar; null for none. */
    public String filterText() {
        return filterText;
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    public String getFilter() {
        return filterText;
    }

    /**
     * The WHERE condition of the rows: the filter bar's condition and each column's filter, joined
     * with AND; null when there is none.
     */
    public String filter() {
        List<String> conditions = new ArrayList<>();
        if (filterText != null && !filterText.isBlank()) conditions.add("(" + filterText + ")");
        for (String condition : attributeFilters.values()) conditions.add("(" + condition + ")");
        return conditions.isEmpty() ? null : String.join(" AND ", conditions);
    }

    /**
     * Filters [attribute] by [value], a condition with :c for the column, written for the database
     * [dbId]; null removes the column's filter.
     */
    public void setAttributeValue(Attribute attribute, String value, String dbId) {
        if (value == null) {
            attributeFilters.remove(attribute);
        } else {
            attributeFilters.put(attribute, value.replace(":c", Dbms.forDbId(dbId).quoteInertly(attribute.getName())));
        }
    }

    /** The browsed table of the schema. */
    public AbstractTable unit() {
        return (AbstractTable) entity;
    }

    /** The columns the rows are read with: every column of the table. */
    public List<Column> visibleColumns() {
        List<Column> columns = new ArrayList<>();
        for (Column column : unit().getColumns()) columns.add(column);
        return columns;
    }

    /** The columns the rows are ordered by, in order. */
    public List<Column> orderColumns() {
        List<Column> columns = new ArrayList<>();
        for (Attribute attribute : sortOrder.keySet()) {
            if (attribute instanceof Column column) columns.add(column);
        }
        return columns;
    }

    /** The primary key, else a unique index, that can order the rows; null when the table has none. */
    public Index index() {
        return unit().getPkOrUniqueIndexContaining(List.of(), false);
    }

    /** The foreign key that opened this table from its parent; null for a table opened on its own. */
    public ForeignKey relation() {
        return fk instanceof ForeignKey key ? key : null;
    }

    public BrowseModel parentTable() {
        return browseParent;
    }

    /**
     * True when this table holds the foreign key (its columns are the key's source columns), false
     * when the parent holds it.
     */
    public boolean isRelationInverted() {
        return !Boolean.TRUE.equals(fkOut);
    }

    /** The condition that left the table without rows, shown over its name; null when there is none. */
    public String title() {
        return filter();
    }

    public String subtitle() {
        return entity.getName();
    }

    /** Told apart by the table, so the same column name is stored apart in two tables. */
    public String storageSuffix() {
        return unit().getNameWithSchemaName();
    }

    public List<Attribute> getOrderBy() {
        return new ArrayList<>(sortOrder.keySet());
    }

    public List<Attribute> sortAttributes() {
        return getOrderBy();
    }

    /** 1 for ascending, -1 for descending, 0 for a column the rows are not ordered by. */
    public int orderDirection(Attribute attribute) {
        return sortOrder.getOrDefault(attribute, 0);
    }

    public int sortDirection(Attribute attribute) {
        return orderDirection(attribute);
    }

    public int sortOrder(Attribute attribute) {
        return orderDirection(attribute);
    }

    public void setSorted(Attribute attribute, boolean ascending) {
        sortOrder.put(attribute, ascending ? 1 : -1);
    }

    public void removeSort(Attribute attribute) {
        sortOrder.remove(attribute);
    }

    public void clearSort(Attribute attribute) {
        sortOrder.remove(attribute);
    }

    /** The rows loaded for this table; made on first use. */
    public BrowseContext context() {
        if (context == null) context = new BrowseContext(this);
        return context;
    }

    public List<BrowseModel> getChildren() {
        return children;
    }

    /** Opens a child table, reached from this one through the relation. */
    public BrowseModel addChild(Entity child, Relation relation, boolean out) {
        BrowseModel model = new BrowseModel(child);
        model.fk = relation;
        model.fkOut = out;
        model.browseParent = this;
        children.add(model);
        return model;
    }

    @Override
    public TreeUnit getParent() {
        return browseParent;
    }

    @Override
    public String getSymbolicName() {
        return "Browse Table";
    }
}
