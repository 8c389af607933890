/*
 * Contract for a named unit that owns attributes and relations, with imported relations listed on
 * their own. rename reports with a boolean whether it took effect.
 */
package com.alravia.dbschema.diagram.model;

import java.util.List;

public interface Entity extends TreeUnit {

    @Override
    String getName();

    boolean rename(String value);

    String getNameWithSchemaName();

    List<? extends Attribute> getAttributes();

    List<? extends Relation> getRelations();

    List<? extends Relation> getImportedRelations();

    boolean isView();

    void refresh();

}
