package unnamed;

import com.alravia.dbschema.diagram.model.AbstractUnit;
import com.alravia.dbschema.diagram.model.Attribute;
import com.alravia.dbschema.diagram.model.Entity;
import com.alravia.dbschema.diagram.model.Relation;
import com.alravia.dbschema.diagram.model.TreeUnit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A table of a visual query: the entity it reads, under an optional alias, with one column unit
 * per attribute (ticked ones are selected) and the joins that tie it to the other tables of the
 * query. The incoming joins lead to its child tables, the outgoing one to its parent table.
 */
public class DiagramTable2 extends AbstractUnit implements Entity {

    private final QueryModel query;
    private final Entity table;
    private String alias;
    private final List<AbstractAttributeUnit> columns = new ArrayList<>();
    private final List<TableJoin> incomingJoins = new ArrayList<>();
    private final List<TableJoin> outgoingJoins = new ArrayList<>();

    public DiagramTable2(QueryModel query, Entity table) {
        super(table.getName());
        this.query = query;
        this.table = table;
        addMissingColumns();
    }

    /** One column unit for each attribute of the table that has none yet. */
    private void addMissingColumns() {
        for (Attribute attribute : table.getAttributes()) {
            if (!attribute.isMarkedForDeletion() && findColumn(attribute) == null) {
                columns.add(new ColumnAttribute2(this, null, attribute, attribute.getContentType()));
            }
        }
    }

    public QueryModel getQuery() {
        return query;
    }

    /** The table or view the query reads. */
    public Entity getTable() {
        return table;
    }

    public Entity sourceTable() {
        return table;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias == null || alias.isBlank() ? null : alias.trim();
        touch();
    }

    public String getCaption() {
        return alias;
    }

    @Override
    public String getName() {
        return table.getName();
    }

    /** The table as it stands in the FROM clause: its reference, followed by the alias. */
    public String getTableRef(String dbId) {
        return alias == null ? table.ref() : table.ref() + " " + alias;
    }

    /** The prefix of the column references: the alias, else the table reference, and a dot. */
    public String refPrefix() {
        return (alias == null ? table.ref() : alias) + ".";
    }

    /** The alias and a dot; empty without an alias. */
    public String aliasPrefix() {
        return alias == null ? "" : alias + ".";
    }

    /** Column aliases are handed out by the table, unique among its columns. */
    public DiagramTable2 aliasProvider() {
        return this;
    }

    /** The name, or the name followed by the first number that makes it unique among the column aliases. */
    public String nextAlias(String name) {
        Set<String> used = new HashSet<>();
        for (AbstractAttributeUnit column : columns) column.collectAliases((Set) used);
        String candidate = name;
        for (int i = 2; used.contains(candidate); i++) candidate = name + i;
        return candidate;
    }

    public List<AbstractAttributeUnit> getColumns() {
        return columns;
    }

    @Override
    public List<AbstractAttributeUnit> getAttributes() {
        return columns;
    }

    /** The column unit of the attribute, looked up among the columns and their sub-columns. */
    public ColumnAttribute2 findColumn(Attribute attribute) {
        return findColumn(columns, attribute);
    }

    private static ColumnAttribute2 findColumn(List<? extends Attribute> units, Attribute attribute) {
        for (Attribute unit : units) {
            if (unit instanceof ColumnAttribute2 column) {
                if (column.getAttribute() == attribute) return column;
                ColumnAttribute2 found = findColumn(column.getSubAttributes(), attribute);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The order of the column units: their place in the table. */
    public static Comparable<Integer> priorityOf(DiagramTable2 owner, AbstractAttributeUnit unit) {
        int index = owner.columns.indexOf(unit);
        return index < 0 ? null : index;
    }

    /** The joins to the child tables. */
    public List<TableJoin> incomingJoins() {
        return incomingJoins;
    }

    public List<TableJoin> getJoins() {
        return incomingJoins;
    }

    /** The join to the parent table: at most one. */
    public List<TableJoin> outgoingJoins() {
        return outgoingJoins;
    }

    public TableJoin parentJoin() {
        for (TableJoin join : outgoingJoins) {
            if (!join.isMarkedForDeletion()) return join;
        }
        return null;
    }

    /** Joins this table, as child, to the parent table on the column pairs. */
    public TableJoin createJoin(DiagramTable2 parent, List<ColumnPair> pairs, SqlOperator type, Relation relation) {
        TableJoin join = new TableJoin(this, parent, relation, pairs);
        join.setJoinType(type);
        outgoingJoins.add(join);
        touch();
        return join;
    }

    @Override
    public String getNameWithSchemaName() {
        return table.getNameWithSchemaName();
    }

    @Override
    public List<TableJoin> getRelations() {
        return outgoingJoins;
    }

    @Override
    public List<TableJoin> getImportedRelations() {
        return incomingJoins;
    }

    @Override
    public boolean isView() {
        return false;
    }

    @Override
    public boolean isMarkedForDeletion() {
        return super.isMarkedForDeletion() || table.isMarkedForDeletion();
    }

    @Override
    public TreeUnit getParent() {
        return query;
    }

    @Override
    public List<? extends TreeUnit> getChildren() {
        return columns;
    }

    /** Follows the table: drops the columns of deleted attributes, adds new ones, checks the joins. */
    @Override
    public void refresh() {
        for (AbstractAttributeUnit column : columns) column.refresh();
        columns.removeIf(AbstractAttributeUnit::isMarkedForDeletion);
        addMissingColumns();
        for (TableJoin join : new ArrayList<>(outgoingJoins)) join.refresh();
        for (TableJoin join : new ArrayList<>(incomingJoins)) join.refresh();
    }

    @Override
    public String getSymbolicName() {
        return "Query Table";
    }
}
