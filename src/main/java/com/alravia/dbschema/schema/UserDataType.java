package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.AbstractTable;
import com.alravia.dbschema.diagram.model.TreeUnit;

import java.util.List;
import java.util.regex.Pattern;

/**
 * A data type defined in a schema: an enumeration, a domain or a composite type with its own
 * columns, created by its script.
 */
public class UserDataType extends DataType implements DbUnit {

    private final Schema schema;
    private final Attributes attributes;
    private String script;
    private String providedByExtension;
    private int syncPriority = -1;

    public UserDataType(Schema schema, String name) {
        super(name, ValueType.OTHER, Precision.NONE);
        this.schema = schema;
        this.attributes = new Attributes(schema, name);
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
    public TreeUnit getParent() {
        return schema.getUserDataTypes();
    }

    @Override
    public String ref() {
        return schema.ref() + "." + getName();
    }

    /**
     * The columns of a composite type.
     */
    public List<Column> getColumns() {
        return attributes.getColumns();
    }

    public Column createColumn(String name, DataType dataType) {
        return attributes.createColumn(name, dataType);
    }

    @Override
    public List<? extends TreeUnit> getChildren() {
        return attributes.getColumns();
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    private static final Pattern CREATE_TYPE_PREFIX =
            Pattern.compile("^\\s*CREATE\\s+(OR\\s+REPLACE\\s+)?TYPE\\s+\\S+\\s*(AS\\s+)?", Pattern.CASE_INSENSITIVE);

    /**
     * Drops a leading "CREATE [OR REPLACE] TYPE name [AS]" that some drivers return with the
     * definition, so the script holds the type body alone.
     */
    public void removeCreateTypeFromScript() {
        if (script != null) {
            script = CREATE_TYPE_PREFIX.matcher(script).replaceFirst("");
        }
    }

    public String getProvidedByExtension() {
        return providedByExtension;
    }

    public void setProvidedByExtension(String providedByExtension) {
        this.providedByExtension = providedByExtension;
    }

    /**
     * Types that come with a database extension are created by the extension, not by a script.
     */
    public boolean isProvidedByExtension() {
        return providedByExtension != null;
    }

    public int getSyncPriority() {
        return syncPriority;
    }

    public void setSyncPriority(int syncPriority) {
        this.syncPriority = syncPriority;
    }

    @Override
    public String getSymbolicName() {
        return "User Data Type";
    }

    /**
     * Holder of the composite type's columns, so they have an entity to belong to.
     */
    private static final class Attributes extends AbstractTable {
        Attributes(Schema schema, String name) {
            super(schema, name);
        }
    }
}
