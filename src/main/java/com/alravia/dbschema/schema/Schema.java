package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.AbstractTable;
import com.alravia.dbschema.diagram.model.AbstractUnit;
import com.alravia.dbschema.diagram.model.Folder;
import com.alravia.dbschema.diagram.model.TreeUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import unnamed.ObjectNameGenerator;

/**
 * A schema of the project, inside an optional catalog, holding one folder per kind of object.
 */
public class Schema extends AbstractUnit implements DbUnit {

    private final Project project;
    private String catalogName;
    private String specificationOptions;
    private String options;
    private String preScript;
    private String postScript;
    private int syncPriority = -1;

    private final Folder<Table> tables = new Folder<>("Tables", "table", this, Table.class, false);
    private final Folder<View> views = new Folder<>("Views", "view", this, View.class, false);
    private final Folder<MaterializedView> materializedViews = new Folder<>("Materialized Views", "materialized_view", this, MaterializedView.class, false);
    private final Folder<UserDataType> userDataTypes = new Folder<>("User Data Types", "type", this, UserDataType.class, false);
    private final Folder<Sequence> sequences = new Folder<>("Sequences", "sequence", this, Sequence.class, false);
    private final Folder<Procedure> procedures = new Folder<>("Procedures", "procedure", this, Procedure.class, false);
    private final Folder<Function> functions = new Folder<>("Functions", "function", this, Function.class, false);
    private final Folder<Trigger> triggers = new Folder<>("Triggers", "trigger", this, Trigger.class, false);
    private final Folder<Rule> rules = new Folder<>("Rules", "rule", this, Rule.class, false);

    public Schema(Project project, String name, String catalogName) {
        super(name);
        this.project = project;
        this.catalogName = catalogName;
    }

    /**
     * Proposes free names for new keys, indexes, constraints and other objects of this schema.
     */
    public ObjectNameGenerator getNameFinder() {
        return new ObjectNameGenerator(this);
    }

    public Project getProject() {
        return project;
    }

    @Override
    public Schema getSchema() {
        return this;
    }

    @Override
    public String getDbId() {
        return project.getDbId();
    }

    @Override
    public TreeUnit getParent() {
        return project.getSchemas();
    }

    @Override
    public List<? extends TreeUnit> getChildren() {
        return List.of(tables, views, materializedViews, userDataTypes, sequences, procedures, functions, triggers, rules);
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    /**
     * The catalog name as the mapping of a synchronization gives it, else the own one.
     */
    public String getCatalogName(SchemaMapping mapping) {
        return mapping == null ? catalogName : mapping.mapCatalog(this);
    }

    /**
     * "catalog.schema", or the schema name alone when there is no catalog.
     */
    public String getNameWithCatalog() {
        return catalogName == null || catalogName.isEmpty() ? getName() : catalogName + "." + getName();
    }

    /**
     * The catalog and schema as the JDBC metadata calls take them.
     */
    public String getMDCatalog() {
        return catalogName;
    }

    public String getMDSchema() {
        return getName();
    }

    @Override
    public String ref() {
        // SQL names the schema as the database kind quotes names (CREATE SCHEMA does the same): "Default".item
        // The catalog goes before it only where the kind's queries name catalog and schema (SQL Server's [db].dbo.item);
        // PostgreSQL refuses a reference to another database (src.public.item), so a script runs on any database.
        return catalogName == null || catalogName.isEmpty() || !com.alravia.dbschema.dbms.Dbms.get(getDbId()).getQueriesUsesCatalogAndSchema().getValue() ? com.alravia.dbschema.dbms.DbmsDef.unitName(this) : com.alravia.dbschema.dbms.Dbms.get(getDbId()).quote(catalogName) + "." + com.alravia.dbschema.dbms.DbmsDef.unitName(this);
    }

    public Folder<Table> getTables() {
        return tables;
    }

    public Folder<View> getViews() {
        return views;
    }

    public Folder<MaterializedView> getMaterializedViews() {
        return materializedViews;
    }

    public Folder<UserDataType> getUserDataTypes() {
        return userDataTypes;
    }

    public Folder<Sequence> getSequences() {
        return sequences;
    }

    public Folder<Procedure> getProcedures() {
        return procedures;
    }

    public Folder<Function> getFunctions() {
        return functions;
    }

    public Folder<Trigger> getTriggers() {
        return triggers;
    }

    public Folder<Rule> getRules() {
        return rules;
    }

    /**
     * Tables, views and materialized views together.
     */
    public List<AbstractTable> getEntities() {
        List<AbstractTable> result = new ArrayList<>(tables);
        result.addAll(views);
        result.addAll(materializedViews);
        return result;
    }

    public Table getTable(String name) {
        return tables.getExisting(name);
    }

    public Table requireTable(String name) {
        Table table = getTable(name);
        if (table == null) {
            throw new IllegalArgumentException("Table '" + name + "' not found in schema " + getNameWithCatalog());
        }
        return table;
    }

    public AbstractTable getTableOrViewMatView(String name) {
        AbstractTable t = tables.getExisting(name);
        if (t == null) t = views.getExisting(name);
        if (t == null) t = materializedViews.getExisting(name);
        return t;
    }

    public Table createTable(String name) {
        Table table = new Table(this, name);
        tables.add(table);
        return table;
    }

    public Table getOrCreateTable(String name) {
        Table table = getTable(name);
        return table != null ? table : createTable(name);
    }

    /**
     * A copy of the table in this schema, under a free name: its columns, indexes and
     * constraints, and, when asked, its foreign keys (a key to the table itself points at the
     * copy). Indexes, constraints and keys get names free in this schema.
     */
    public Table cloneTable(Table source, boolean withForeignKeys) {
        Table table = createTable(tables.proposeName(source.getName()));
        for (Column c : source.getColumns()) {
            table.createColumn(c.getName(), c.getDataType()).cloneFrom(c);
        }
        ObjectNameGenerator names = getNameFinder();
        for (Index i : source.getIndexes()) {
            Index copy = table.createIndex(names.uniquifyNameIfTaken(Index.class, i.getName()));
            copy.setType(i.getType());
            for (Column c : i.getColumns()) {
                Column mine = table.getColumnByNameOrPath(c.getNameWithPath());
                copy.addColumn(mine);
                copy.setColumnOptions(mine, i.getColumnOptions(c));
            }
        }
        for (Constraint c : source.getConstraints()) {
            Constraint copy = table.createConstraint(names.uniquifyNameIfTaken(Constraint.class, c.getName()));
            copy.setText(c.getText());
            copy.setType(c.getType());
            copy.setOptions(c.getOptions());
        }
        if (withForeignKeys) {
            for (ForeignKey fk : source.getForeignKeys()) {
                boolean self = fk.getTargetEntity() == source;
                List<Column> from = new ArrayList<>();
                List<Column> to = new ArrayList<>();
                for (int i = 0; i < fk.getColumnCount(); i++) {
                    Column s = fk.getSourceAttributes().get(i);
                    Column t = fk.getTargetAttributes().get(i);
                    from.add(s == null ? null : table.getColumnByNameOrPath(s.getNameWithPath()));
                    to.add(self && t != null ? table.getColumnByNameOrPath(t.getNameWithPath()) : t);
                }
                String name = names.uniquifyNameIfTaken(ForeignKey.class, fk.getName());
                table.getForeignKeys().add(fk.clone(name, table, self ? table : fk.getTargetEntity(), from, to));
            }
        }
        return table;
    }

    public View createView(String name) {
        View view = new View(this, name);
        views.add(view);
        return view;
    }

    public MaterializedView createMaterializedView(String name) {
        MaterializedView view = new MaterializedView(this, name);
        materializedViews.add(view);
        return view;
    }

    public UserDataType createUserDataType(String name) {
        UserDataType type = new UserDataType(this, name);
        userDataTypes.add(type);
        return type;
    }

    public UserDataType getUserDataType(String name) {
        return userDataTypes.getExisting(name);
    }

    /**
     * A user data type of this schema, else of any other schema of the project.
     */
    public UserDataType findUserDataType(String name) {
        UserDataType own = getUserDataType(name);
        if (own != null) return own;
        for (Schema s : project.getSchemas()) {
            UserDataType t = s.getUserDataType(name);
            if (t != null) return t;
        }
        return null;
    }

    public List<Schema> userDataTypeOwners(String name) {
        List<Schema> owners = new ArrayList<>();
        for (Schema s : project.getSchemas()) {
            if (s.getUserDataType(name) != null) owners.add(s);
        }
        return owners;
    }

    public Sequence createSequence(String name) {
        Sequence sequence = new Sequence(this, name);
        sequences.add(sequence);
        return sequence;
    }

    public Procedure createProcedure(String name) {
        Procedure procedure = new Procedure(this, name);
        procedures.add(procedure);
        return procedure;
    }

    public Function createFunction(String name) {
        Function function = new Function(this, name);
        functions.add(function);
        return function;
    }

    public Trigger createTrigger(String name, AbstractTable table) {
        Trigger trigger = new Trigger(this, name, table);
        triggers.add(trigger);
        return trigger;
    }

    public Rule createRule(String name, AbstractTable table) {
        Rule rule = new Rule(this, name, table);
        rules.add(rule);
        return rule;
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

    public String getPreScript() {
        return preScript;
    }

    public void setPreScript(String preScript) {
        this.preScript = preScript;
    }

    public String getPostScript() {
        return postScript;
    }

    public void setPostScript(String postScript) {
        this.postScript = postScript;
    }

    /**
     * Proposes virtual foreign keys for the tables of this schema, or for one table of it: a column
     * that is in no foreign key yet and whose name fits a single-column primary or unique key of
     * another table. Each proposed key is added to its table, marked virtual; the caller keeps or
     * removes them.
     *
     * @param allSchemas also look for key tables in the other schemas of the project
     * @param sameType   take only key columns of the same data type as the column
     * @param table      the only table to look at; null for every table of the schema
     * @param fkPattern  a case-insensitive regular expression that the column name must match, in
     *                   which %t stands for the name of the key table and %c for the key column;
     *                   null for the default ones: %t_?%c, and %c itself when it is not "id"
     */
    public List<VirtualForeignKeySuggestion> findVirtualForeignKeys(boolean allSchemas, boolean sameType, AbstractTable table, String fkPattern) {
        List<AbstractTable> targets = new ArrayList<>();
        for (Schema schema : allSchemas ? new ArrayList<>(project.getSchemas()) : List.of(this)) {
            targets.addAll(schema.getTables());
        }
        List<VirtualForeignKeySuggestion> result = new ArrayList<>();
        for (Table source : tables) {
            if (table != null && source != table || source.isMarkedForDeletion()) continue;
            for (Column column : new ArrayList<>(source.getColumns())) {
                if (column.isMarkedForDeletion() || isInForeignKey(source, column)) continue;
                for (AbstractTable target : targets) {
                    Column key = singleKeyColumn(target);
                    if (key == null || key == column || sameType && !Objects.equals(typeName(key), typeName(column))) continue;
                    if (!fitsKey(column.getName(), target.getName(), key.getName(), fkPattern)) continue;
                    ForeignKey fk = source.createRelation(getNameFinder().foreignKeyName(source, target, column), target);
                    fk.addColumns(column, key);
                    fk.setVirtual(true);
                    result.add(new VirtualForeignKeySuggestion(null, fk, null));
                    break;
                }
            }
        }
        return result;
    }

    private static boolean isInForeignKey(AbstractTable table, Column column) {
        for (ForeignKey fk : table.getForeignKeys()) {
            if (!fk.isMarkedForDeletion() && fk.getSourceAttributes().contains(column)) return true;
        }
        return false;
    }

    /** The column of the primary key, else of a unique index, when it has one column. */
    private static Column singleKeyColumn(AbstractTable table) {
        Index pk = table.getPrimaryKey();
        if (pk != null) return pk.getColumns().size() == 1 ? pk.getColumns().get(0) : null;
        for (Index index : table.getIndexes()) {
            if (!index.isMarkedForDeletion() && index.isUnique() && index.getColumns().size() == 1) return index.getColumns().get(0);
        }
        return null;
    }

    private static String typeName(Column column) {
        return column.getDataType() == null ? null : column.getDataType().getName();
    }

    /**
     * The names are put into the pattern as they are, so one holding a character that a regular
     * expression treats as special fails with an IllegalArgumentException.
     */
    private static boolean fitsKey(String columnName, String tableName, String keyName, String fkPattern) {
        List<String> patterns = fkPattern != null ? List.of(fkPattern.trim())
            : "id".equalsIgnoreCase(keyName) ? List.of("%t_?%c") : List.of("%t_?%c", "%c");
        for (String pattern : patterns) {
            String regex = pattern.replaceAll("%t", tableName).replaceAll("%c", keyName);
            if (Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(columnName).matches()) return true;
        }
        return false;
    }

    public int getSyncPriority() {
        return syncPriority;
    }

    public void setSyncPriority(int syncPriority) {
        this.syncPriority = syncPriority;
    }

    @Override
    public String getSymbolicName() {
        return "Schema";
    }

    @Override
    public void refresh() {
        for (Folder<?> folder : List.of(tables, views, materializedViews, userDataTypes, sequences, procedures, functions, triggers, rules)) {
            folder.refresh();
        }
    }

    @Override
    public void markForDeletion() {
        super.markForDeletion();
        for (Folder<?> folder : List.of(tables, views, materializedViews, userDataTypes, sequences, procedures, functions, triggers, rules)) {
            folder.markForDeletion();
        }
    }

    @Override
    public String toString() {
        return getNameWithCatalog();
    }
}
