package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.TreeUnit;

import unnamed.DiagramUnit;

/**
 * An SQL script kept with a diagram; its text is stored in the project, or in a file when one
 * is linked.
 */
public class Script extends Sql implements DiagramUnit {

    private final Diagram diagram;
    private boolean confirmed;

    public Script(Diagram diagram, String name) {
        super(name);
        this.diagram = diagram;
    }

    public Diagram getDiagram() {
        return diagram;
    }

    @Override
    public TreeUnit getParent() {
        return diagram.getScripts();
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    @Override
    public String getSymbolicName() {
        return "Script";
    }
}
