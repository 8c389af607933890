package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.KeyedUnit;

/**
 * A unit made of SQL text: routines, triggers, scripts and the nodes of the SQL trees.
 */
public abstract class Sql extends KeyedUnit {

    private String text;

    protected Sql(String name) {
        super(name);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
