/*
 * A sequence of one schema, which supplies its database id, its parent folder and the prefix of
 * its SQL reference; the options are kept as free text.
 */
package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.AbstractUnit;
import com.alravia.dbschema.diagram.model.TreeUnit;

/**
 * A sequence of a schema; its options hold the start, increment and limits as the DDL writes them.
 */
public class Sequence extends AbstractUnit implements DbUnit {

    private final Schema schema;
    private String options;

    public Sequence(Schema schema, String name) {
        super(name);
        this.schema = schema;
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
        return schema.getSequences();
    }

    @Override
    public String ref() {
        // The schema's reference may already carry the catalog, while the sequence name is
        // appended as it stands, so a schema reference of X with name seq gives X.seq.
        return schema.ref() + "." + getName();
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    @Override
    public String getSymbolicName() {
        return "Sequence";
    }
}
