/*
 * Models a view as a table-like entity that holds its defining script, reports itself as a view,
 * and sits in the tree under its schema's view collection.
 */
package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.AbstractTable;
import com.alravia.dbschema.diagram.model.TreeUnit;

/**
 * A view of a schema: its script and the columns it returns.
 */
public class View extends AbstractTable {

    private String script;

    public View(Schema schema, String name) {
        super(schema, name);
    }

    @Override
    public TreeUnit getParent() {
        return getSchema().getViews();
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    @Override
    public boolean isView() {
        return true;
    }

    @Override
    public String getSymbolicName() {
        return "View";
    }
}
