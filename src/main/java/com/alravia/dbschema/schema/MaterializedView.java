package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.TreeUnit;

/**
 * A materialized view: a view whose rows are stored, so it may carry indexes.
 */
public class MaterializedView extends View {

    public MaterializedView(Schema schema, String name) {
        super(schema, name);
    }

    @Override
    public TreeUnit getParent() {
        return getSchema().getMaterializedViews();
    }

    @Override
    public String getSymbolicName() {
        return "Materialized View";
    }
}
