package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.AbstractUnit;
import com.alravia.dbschema.diagram.model.Folder;
import com.alravia.dbschema.diagram.model.TreeUnit;

/**
 * A folder of the database browser tree under a model object, holding the folders whose children
 * are read from the server on demand.
 */
public class ServerFolder extends Folder<TreeUnit> {

    private final AbstractUnit owner;

    public ServerFolder(AbstractUnit owner, String name) {
        super(name, name, owner, TreeUnit.class, false);
        this.owner = owner;
    }

    @Override
    public AbstractUnit getOwner() {
        return owner;
    }
}
