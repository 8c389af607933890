/*
 * Represents a database function routine whose tree parent is its schema's functions collection,
 * and whose database id, and therefore its default body text, come from that schema's project.
 */
package com.alravia.dbschema.schema

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.diagram.model.TreeUnit
import unnamed.IconRegistry
import unnamed.NodeFactory
import unnamed.Routine

class Function(schema: Schema, name: String) : Routine(schema,name), DbUnit {
    override fun getParent(): TreeUnit {
        return ownerSchema().functions
    }

    override fun refresh() {}

    override fun getSchema(): Schema {
        return ownerSchema()
    }

    override fun getDbId(): String = ownerSchema().project.dbId

    fun setDefaultText():Function {
        // The text is looked up from the Dbms for this project's dbId, and the method returns this
        // so the call can be chained after construction.
        this.text = Dbms.forDbId(dbId).defaultFunctionText.getValue()
        return this;
    }

    private val typeLabel = "Function"

    override fun getSymbolicName()=typeLabel

    /**
     * System functions get their own icon.
     */
    override fun getIcon(): NodeFactory = if (isSystem) IconRegistry.systemFunctionIcon() else IconRegistry.functionIcon()

}
