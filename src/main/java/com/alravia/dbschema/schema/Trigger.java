/*
 * Models a trigger that belongs to one schema and may name an owning table. Its database id, tree
 * parent and reference all come from the schema. cloneFrom copies the body and flags of another
 * trigger. refresh ties the trigger's life to its owning table.
 */
package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.AbstractTable;
import com.alravia.dbschema.diagram.model.TreeUnit;

/**
 * A trigger of a schema, usually on one table.
 */
public class Trigger extends Sql implements DbUnit {

    private final Schema schema;
    private AbstractTable owningTable;
    private boolean system;
    private int syncPriority = -1;

    public Trigger(Schema schema, String name, AbstractTable owningTable) {
        super(name);
        this.schema = schema;
        this.owningTable = owningTable;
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
        return schema.getTriggers();
    }

    @Override
    public String ref() {
        // The schema's own reference followed by a dot and the trigger name.
        return schema.ref() + "." + getName();
    }

    /** Takes the text and the flags of another trigger, as a copy of it does. */
    public void cloneFrom(Trigger source) {
        // Name, schema and owning table are not taken over; only the text, the system flag and the
        // sync priority are.
        setText(source.getText());
        system = source.system;
        syncPriority = source.syncPriority;
    }

    public AbstractTable getOwningTable() {
        return owningTable;
    }

    public void setOwningTable(AbstractTable owningTable) {
        this.owningTable = owningTable;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public int getSyncPriority() {
        return syncPriority;
    }

    public void setSyncPriority(int syncPriority) {
        this.syncPriority = syncPriority;
    }

    @Override
    public String getSymbolicName() {
        return "Trigger";
    }

    /**
     * A trigger on a table that went goes too.
     */
    @Override
    public void refresh() {
        // A trigger with no owning table is never marked here; the call only marks and does not
        // unlink the table.
        if (owningTable != null && owningTable.isMarkedForDeletion()) {
            markForDeletion();
        }
    }
}
