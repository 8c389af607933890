/*
 * Holds a named check constraint of a table, with its condition text, a type and an options
 * string, all plain settable values. Schema, database kind and tree parent are not stored but
 * asked of the owning table on each call, so they follow the table.
 */
package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.AbstractTable;
import com.alravia.dbschema.diagram.model.AbstractUnit;
import com.alravia.dbschema.diagram.model.TreeUnit;

/**
 * A check constraint of a table: its condition text, and options the database kind adds.
 */
public class Constraint extends AbstractUnit implements DbUnit {

    private final AbstractTable entity;
    private String text;
    private String type;
    private String options;

    public Constraint(AbstractTable entity, String name) {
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
        // The tree parent is the table's constraints collection, not the table itself.
        return entity.getConstraints();
    }

    @Override
    public String ref() {
        // Unlike a foreign key's reference, this is the bare name with no schema prefix.
        return getName();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    @Override
    public String getSymbolicName() {
        return "Constraint";
    }
}
