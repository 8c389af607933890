/*
 * Models one grant held by a DbPrincipal: an object type and target, a list of privilege names and
 * a grant-option flag. Its display name is derived from the type and target. DbPrincipal.cloneFrom
 * supplies the type and target through the constructor and then calls cloneFrom for the rest.
 */
package com.alravia.dbschema.schema.security

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit
import unnamed.GrantObjectType
import unnamed.IconRegistry
import unnamed.NodeFactory
import unnamed.TypedLabelFormatter

class PrincipalGrant(
    val principal: DbPrincipal,
    objectType: GrantObjectType,
    on: String
) : AbstractUnit(describe(objectType, on)) {

    /**
     * Setting either field rebuilds name from the current pair.
     */
    var objectType: GrantObjectType = objectType
        set(value) { field = value; name = describe(value, on) }

    var on: String = on
        set(value) { field = value; name = describe(objectType, value) }

    val privileges: MutableList<String> = ArrayList()
    var withGrantOption: Boolean = false

    private val parentUnit: TreeUnit = principal.grants

    override fun getParent(): TreeUnit = parentUnit
    override fun getChildren(): List<TreeUnit> = emptyList()
    override fun getSymbolicName(): String = "Grant"

    override fun refresh() {}

    override fun getIcon(): NodeFactory = IconRegistry.grantIcon()

    fun setPrivileges(list: List<String>) {
        privileges.clear()
        privileges.addAll(list)
    }

    /**
     * The check ignores case, order and duplicates: ["select","SELECT","insert"] equals
     * ["INSERT","Select"] when withGrantOption also matches.
     */
    fun hasSamePrivilegesAs(other: PrincipalGrant): Boolean {
        if (withGrantOption != other.withGrantOption) return false
        val mine = privileges.map { it.uppercase() }.toSet()
        val theirs = other.privileges.map { it.uppercase() }.toSet()
        return mine == theirs
    }

    fun cloneFrom(other: PrincipalGrant) {
        this.setPrivileges(other.privileges)
        this.withGrantOption = other.withGrantOption
        this.comment = other.comment
    }

    companion object {
        // Display name of a grant, built from its object type and target
        private fun describe(objectType: GrantObjectType, on: String): String = TypedLabelFormatter.describe(objectType, on)
    }
}
