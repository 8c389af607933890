/*
 * A stored procedure whose schema, database id and tree parent all come from ownerSchema() of the
 * routine; the parent is that schema's procedures folder.
 */
package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.TreeUnit;

import unnamed.Routine;

/**
 * A stored procedure of a schema.
 */
public class Procedure extends Routine implements DbUnit {

    public Procedure(Schema schema, String name) {
        super(schema, name);
    }

    @Override
    public Schema getSchema() {
        return ownerSchema();
    }

    @Override
    public String getDbId() {
        return ownerSchema().getDbId();
    }

    @Override
    public TreeUnit getParent() {
        return ownerSchema().getProcedures();
    }

    @Override
    public String getSymbolicName() {
        return "Procedure";
    }
}
