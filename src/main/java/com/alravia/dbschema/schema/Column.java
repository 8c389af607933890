/*
 * Holds everything the model knows about one column: type and sizes, flags, default and other
 * texts, and the data generator's settings. Nested columns form a tree: each sub-column keeps the
 * same owning table and points to its parent column, so schema, database kind, indexes and foreign
 * keys all resolve through the top table. The diagram markers and the index and foreign key lists
 * are not stored; they are worked out from the table on each call. updateCascade follows foreign
 * keys backwards from this column and carries type changes, and optionally a rename, to the
 * columns that reference it.
 */
package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.AbstractTable;
import com.alravia.dbschema.diagram.model.AbstractUnit;
import com.alravia.dbschema.diagram.model.Attribute;
import com.alravia.dbschema.diagram.model.Folder;
import com.alravia.dbschema.diagram.model.ToDoFlag;
import com.alravia.dbschema.diagram.model.TreeUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A column of a table, view or user data type. Document databases nest columns: a column may own
 * sub-columns, and its path joins the names from the top one ("address.street").
 */
public class Column extends AbstractUnit implements Attribute, DbUnit {

    /**
     * Shared by every sub-column, since createSubColumn passes it on unchanged; getSchema,
     * getDbId, getIndexes and markers all go through it.
     */
    private final AbstractTable entity;
    /**
     * Null for a top-level column; this choice decides getParent, ref and getNameWithPath.
     */
    private final Column parentColumn;
    private final Folder<Column> subColumns;
    private DataType dataType;
    /**
     * Both sizes start at DataType.DIS, which hasLength and hasDecimal read as "no size", so a new
     * column prints as its bare type name.
     */
    private int length = DataType.DIS;
    private int decimal = DataType.DIS;
    private boolean mandatory;
    private boolean unsigned;
    private boolean ticked;
    private String defaultValue;
    private String defaultValueConstraintName;
    private String enumeration;
    private String identity;
    private String options;
    private String typeOptions;
    private String definition;
    private AttributeSpec spec = AttributeSpec.normal;
    private AttributeContentType contentType = AttributeContentType.UNKNOWN;
    private ToDoFlag toDo = ToDoFlag.Unset;
    private Sequence associatedSequence;
    private String generatorPattern;
    private long generatorSeed = -1;
    /**
     * -1 means not set: hasGeneratorNullsPercentage is true from 0 upwards, so 0 counts as a set
     * value.
     */
    private int generatorNullsPercentage = -1;

    public Column(AbstractTable entity, Column parentColumn, String name, DataType dataType) {
        super(name);
        this.entity = entity;
        this.parentColumn = parentColumn;
        this.dataType = dataType;
        this.subColumns = new Folder<>("Columns", "column", this, Column.class, false);
    }

    @Override
    public AbstractTable getEntity() {
        return entity;
    }

    public AbstractTable getTable() {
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
        // Returns the folder that holds this column, not the parent column: the parent's
        // sub-column folder, or the table's column list for a top-level column.
        return parentColumn != null ? parentColumn.getSubColumns() : entity.getColumns();
    }

    @Override
    public List<Column> getChildren() {
        return subColumns;
    }

    @Override
    public String ref() {
        // Quoted as the database kind quotes names (a reserved word such as user: "user"); a nested column by its path.
        return parentColumn == null ? com.alravia.dbschema.dbms.DbmsDef.unitName(this) : com.alravia.dbschema.dbms.Dbms.get(getDbId()).getSubColumnRef(this);
    }

    public Column getParentColumn() {
        return parentColumn;
    }

    @Override
    public Attribute getParentAttribute() {
        return parentColumn;
    }

    public Folder<Column> getSubColumns() {
        return subColumns;
    }

    @Override
    public List<Column> getSubAttributes() {
        return subColumns;
    }

    @Override
    public boolean isCollapsable() {
        return !subColumns.isEmpty();
    }

    public Column createSubColumn(String name, DataType dataType) {
        // The new column gets this column's table and this column as its parent, and is added to
        // the folder only after it is built.
        Column column = new Column(entity, this, name, dataType);
        subColumns.add(column);
        return column;
    }

    @Override
    public String getNameWithPath() {
        // Recurses up the parents, so three levels address, street, no give "address.street.no".
        return parentColumn == null ? getName() : parentColumn.getNameWithPath() + "." + getName();
    }

    @Override
    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    /**
     * The user data type of the column, when its type is one.
     */
    public UserDataType getUserDataType() {
        // Null both for a built-in type and for a column without a type.
        return dataType instanceof UserDataType udt ? udt : null;
    }

    public boolean isUsingSameDataType(Column other) {
        // Compares type names rather than type objects, plus length and decimal; two columns
        // without a type count as alike, and unsigned is not compared.
        return other != null && Objects.equals(dataType == null ? null : dataType.getName(),
                other.dataType == null ? null : other.dataType.getName())
                && length == other.length && decimal == other.decimal;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public boolean hasLength() {
        return length != DataType.DIS;
    }

    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public boolean hasDecimal() {
        return decimal != DataType.DIS;
    }

    /**
     * The type with its sizes, for example "varchar(100)" or "decimal(10,2)"; "*" stands for the
     * wildcard size.
     */
    @Override
    public String getTypeString(DataTypeFormat format) {
        // A column without a type still gets its sizes, giving for example "(10)".
        String typeName = dataType == null ? "" : dataType.getName();
        if (format == DataTypeFormat.generic && dataType != null) {
            // The generic format uses the lowercase value type name instead of the database's own
            // type name.
            typeName = dataType.getValueType().name().toLowerCase();
        }
        StringBuilder sb = new StringBuilder(typeName);
        // The decimal is written only inside the length's parentheses: length 10 and decimal 2
        // give "decimal(10,2)", while a decimal without a length is dropped.
        if (hasLength()) {
            sb.append('(').append(length == DataType.WILDCARD_SIZE ? "*" : String.valueOf(length));
            if (hasDecimal()) {
                sb.append(',').append(decimal);
            }
            sb.append(')');
        }
        if (unsigned) {
            sb.append(" unsigned");
        }
        return sb.toString();
    }

    public String getTypeString() {
        return getTypeString(DataTypeFormat.normal);
    }

    @Override
    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public boolean isUnsigned() {
        return unsigned;
    }

    public void setUnsigned(boolean unsigned) {
        this.unsigned = unsigned;
    }

    @Override
    public boolean isTicked() {
        return ticked;
    }

    @Override
    public void setTicked(boolean value) {
        ticked = value;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean hasDefaultValue() {
        // An empty string counts as no default, the same as null.
        return defaultValue != null && !defaultValue.isEmpty();
    }

    /**
     * Default values compare without surrounding blanks, parentheses and letter case, so "(0)" and
     * "0" are alike.
     */
    public boolean defaultValuesAreSimilar(Column other) {
        // A null other column compares as a column without a default.
        return Objects.equals(normalizeDefault(defaultValue), normalizeDefault(other == null ? null : other.defaultValue));
    }

    private static String normalizeDefault(String s) {
        if (s == null) return null;
        String t = s.trim();
        // Strips nested parentheses one pair at a time: " ((0)) " becomes "0"; "()" ends empty and
        // so turns into null, the same as no default.
        while (t.length() > 1 && t.startsWith("(") && t.endsWith(")")) {
            t = t.substring(1, t.length() - 1).trim();
        }
        // Lowercasing makes "NULL" and "null" alike.
        return t.isEmpty() ? null : t.toLowerCase();
    }

    public String getDefaultValueConstraintName() {
        return defaultValueConstraintName;
    }

    public void setDefaultValueConstraintName(String name) {
        this.defaultValueConstraintName = name;
    }

    public String getEnumeration() {
        return enumeration;
    }

    public void setEnumeration(String enumeration) {
        this.enumeration = enumeration;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public boolean isIdentity() {
        return identity != null;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getTypeOptions() {
        return typeOptions;
    }

    public void setTypeOptions(String typeOptions) {
        this.typeOptions = typeOptions;
    }

    /**
     * The expression of a computed column.
     */
    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    /**
     * The collation named in the column options ("collate x"), if any.
     */
    public String collation() {
        if (options == null) return null;
        // Splits on any run of whitespace and returns the word after "collate": "collate utf8_bin
        // not null" gives "utf8_bin"; a trailing "collate" with no word after it gives null.
        String[] words = options.trim().split("\\s+");
        for (int i = 0; i < words.length - 1; i++) {
            if (words[i].equalsIgnoreCase("collate")) return words[i + 1];
        }
        return null;
    }

    @Override
    public AttributeSpec getSpec() {
        return spec;
    }

    public void setSpec(AttributeSpec spec) {
        // A null spec falls back to normal instead of being stored.
        this.spec = spec == null ? AttributeSpec.normal : spec;
    }

    /**
     * A functional column exists only in the model, computed by the application, not stored.
     */
    public boolean isFunctionalColumn() {
        return spec == AttributeSpec.functional;
    }

    @Override
    public AttributeContentType getContentType() {
        return contentType;
    }

    @Override
    public void setContentType(AttributeContentType contentType) {
        this.contentType = contentType == null ? AttributeContentType.UNKNOWN : contentType;
    }

    @Override
    public ToDoFlag getToDo() {
        return toDo;
    }

    public void setToDo(ToDoFlag toDo) {
        this.toDo = toDo == null ? ToDoFlag.Unset : toDo;
    }

    @Override
    public Sequence getAssociatedSequence() {
        return associatedSequence;
    }

    public void setAssociatedSequence(Sequence associatedSequence) {
        this.associatedSequence = associatedSequence;
    }

    public String getGeneratorPattern() {
        return generatorPattern;
    }

    public void setGeneratorPattern(String generatorPattern) {
        this.generatorPattern = generatorPattern;
    }

    public long getGeneratorSeed() {
        return generatorSeed;
    }

    public void setGeneratorSeed(long generatorSeed) {
        this.generatorSeed = generatorSeed;
    }

    public int getGeneratorNullsPercentage() {
        return generatorNullsPercentage;
    }

    public void setGeneratorNullsPercentage(int generatorNullsPercentage) {
        this.generatorNullsPercentage = generatorNullsPercentage;
    }

    public boolean hasGeneratorNullsPercentage() {
        return generatorNullsPercentage > -1;
    }

    /**
     * Takes the type, sizes, flags, texts, comment and sub-columns of the other column.
     */
    public void cloneFrom(Column other) {
        // Copies the settings but not the name, table, parent or ticked state; the sub-columns are
        // added to those this column already has, not put in their place.
        dataType = other.dataType;
        length = other.length;
        decimal = other.decimal;
        mandatory = other.mandatory;
        unsigned = other.unsigned;
        defaultValue = other.defaultValue;
        defaultValueConstraintName = other.defaultValueConstraintName;
        enumeration = other.enumeration;
        identity = other.identity;
        options = other.options;
        typeOptions = other.typeOptions;
        definition = other.definition;
        spec = other.spec;
        contentType = other.contentType;
        toDo = other.toDo;
        associatedSequence = other.associatedSequence;
        generatorPattern = other.generatorPattern;
        generatorSeed = other.generatorSeed;
        generatorNullsPercentage = other.generatorNullsPercentage;
        setVirtual(other.isVirtual());
        setComment(other.getComment());
        setCommentTags(other.getCommentTags());
        for (Column sub : other.subColumns) {
            // Each copied sub-column is created under this column with the other's name and type,
            // then filled by the same method, so the whole nesting depth is copied.
            createSubColumn(sub.getName(), sub.dataType).cloneFrom(sub);
        }
    }

    /**
     * The indexes of the table that hold this column.
     */
    public List<Index> getIndexes() {
        List<Index> result = new ArrayList<>();
        // Scans every index of the table on each call; markers calls this once per marker lookup.
        for (Index index : entity.getIndexes()) {
            if (index.hasColumn(this)) result.add(index);
        }
        return result;
    }

    /**
     * The foreign keys, from any table, whose target columns hold this column.
     */
    public List<ForeignKey> getReferencingForeignKeys() {
        List<ForeignKey> result = new ArrayList<>();
        // The table's imported relations are the foreign keys pointing into it; those whose target
        // columns include this one are kept.
        for (ForeignKey fk : entity.getImportedRelations()) {
            if (fk.getTargetAttributes().contains(this)) result.add(fk);
        }
        return result;
    }

    /**
     * Gives the columns whose foreign keys point at this one, and those pointing at them, the
     * type, length and decimal; when renameAlike is set, those named oldName are renamed to
     * newName as well.
     */
    public void updateCascade(boolean renameAlike, String oldName, String newName, DataType type, int newLength, int newDecimal) {
        updateCascade(renameAlike, oldName, newName, type, newLength, newDecimal, new java.util.HashSet<>());
    }

    private void updateCascade(boolean renameAlike, String oldName, String newName, DataType type, int newLength, int newDecimal, java.util.Set<Column> done) {
        // The visited set stops cycles: two tables whose keys reference each other would otherwise
        // recurse without end; add returns false for a column already seen.
        if (!done.add(this)) return;
        for (ForeignKey fk : getReferencingForeignKeys()) {
            // Walks by position because a composite key pairs source i with target i: for a key
            // (a,b) referencing (x,y), a change on y updates only b.
            for (int i = 0; i < fk.getColumnCount(); i++) {
                if (fk.getTargetAttributes().get(i) != this) continue;
                Column source = fk.getSourceAttributes().get(i);
                // Skips a key position with no source column and a source already updated in this
                // cascade.
                if (source == null || done.contains(source)) continue;
                source.setDataType(type);
                source.setLength(newLength);
                source.setDecimal(newDecimal);
                // The rename happens only on an exact, case-sensitive name match, so a referencing
                // column with its own name keeps it.
                if (renameAlike && source.getName().equals(oldName)) {
                    source.rename(newName);
                }
                // Recurses from the updated source, so a chain C to B to A carries a change on A
                // to B and then to C.
                source.updateCascade(renameAlike, oldName, newName, type, newLength, newDecimal, done);
            }
        }
    }

    @Override
    public boolean hasMarker(int marker) {
        // Recomputed on each call; true when any bit of the asked marker is set in the computed
        // flags.
        return (markers() & marker) != 0;
    }

    private int markers() {
        int m = 0;
        for (Index index : getIndexes()) {
            // Set when this column leads at least one of its indexes.
            boolean first = !index.getColumns().isEmpty() && index.getColumns().get(0) == this;
            // Each index adds exactly one of primary key, unique or plain index, so a primary key
            // column does not get the unique marker from that index.
            if (index.getType() == IndexType.PRIMARY_KEY) m |= MARKER_PK;
            else if (index.getType().isUnique()) m |= MARKER_UNIQUE;
            else m |= MARKER_INDEX;
            if (first) m |= MARKER_FIRST;
            if (index.getType() == IndexType.PARTITION) m |= MARKER_INDEX_PARTITION;
            if (index.getType() == IndexType.SORT) m |= MARKER_INDEX_SORT;
            if (index.getType() == IndexType.CLUSTER) m |= MARKER_INDEX_CLUSTER;
        }
        // Only the keys of this column's own table where it is a source; keys from other tables
        // that target it set MARKER_REF below.
        for (ForeignKey fk : entity.getForeignKeys()) {
            if (fk.getSourceAttributes().contains(this)) m |= MARKER_FK;
        }
        if (!getReferencingForeignKeys().isEmpty()) m |= MARKER_REF;
        // The else-if chain sets one type category only, the first that matches, so a type that is
        // both numeric and something else gets just MARKER_NUMBER.
        if (dataType != null) {
            if (dataType.isNumeric()) m |= MARKER_NUMBER;
            else if (dataType.isBoolean()) m |= MARKER_BOOLEAN;
            else if (dataType.isChar()) m |= MARKER_CHAR;
            else if (dataType.isText()) m |= MARKER_TEXT;
            else if (dataType.getValueType() == ValueType.TIMESTAMP) m |= MARKER_TIMESTAMP;
            else if (dataType.isDate() || dataType.isTime()) m |= MARKER_DATE;
            else if (dataType.isBlobOrSimilar()) m |= MARKER_BLOB;
            else if (dataType.isArray()) m |= MARKER_ARRAY;
            else if (dataType.isJsonObject()) m |= MARKER_JSON_OBJECT;
        }
        return m;
    }

    @Override
    public String getSymbolicName() {
        return "Column";
    }

    @Override
    public void refresh() {
        // Refresh carries to the sub-columns through their folder.
        subColumns.refresh();
    }

    @Override
    public void markForDeletion() {
        super.markForDeletion();
        // Deleting a column marks its whole sub-column tree as well.
        subColumns.markForDeletion();
    }
}
