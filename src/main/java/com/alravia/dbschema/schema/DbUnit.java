/*
 * A tree unit that also belongs to a Schema and carries a database id.
 */
package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.TreeUnit;

import kotlin.jvm.JvmStatic;

import unnamed.SequenceSpecComparator;

public interface DbUnit extends TreeUnit {

    SequenceSpecComparator Companion = SequenceSpecComparator.INSTANCE;

    String getDbId();
    Schema getSchema();

    /**
     * Delegates to Companion.equalsIgnoringSequenceOptions, so the equality rule and any null
     * handling are defined there, not here.
     */
    @JvmStatic
    static boolean optionsAreEqual(String specA, String specB){
        return Companion.equalsIgnoringSequenceOptions(specA, specB);
    }
}
