package com.alravia.dbschema.diagram.model;

import unnamed.TreeUnitHelper;

/**
 * A unit with a stable key, kept across renames, by which files and layouts refer to it.
 */
public abstract class KeyedUnit extends AbstractUnit {

    private String key = TreeUnitHelper.randomUuid();

    protected KeyedUnit(String name) {
        super(name);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        if (key != null) {
            this.key = key;
        }
    }
}
