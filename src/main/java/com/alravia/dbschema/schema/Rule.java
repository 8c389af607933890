package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.AbstractTable;
import com.alravia.dbschema.diagram.model.TreeUnit;

/**
 * A rewrite rule of a schema, on one table; a kind of trigger kept in its own folder.
 */
public class Rule extends Trigger {

    public Rule(Schema schema, String name, AbstractTable owningTable) {
        super(schema, name, owningTable);
    }

    @Override
    public TreeUnit getParent() {
        return getSchema().getRules();
    }

    @Override
    public String getSymbolicName() {
        return "Rule";
    }
}
