/*
 * Records that a DbPrincipal is a member of the role given by name, optionally scoped to a
 * database. Its parent is the principal's memberOf folder, fixed at construction.
 */
package com.alravia.dbschema.schema.security

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit
import unnamed.IconRegistry
import unnamed.NodeFactory
import unnamed.TextUtils
import unnamed.trimToNull

class PrincipalRole(
    val principal: DbPrincipal,
    name: String
) : AbstractUnit(name) {

    var database: String? = null
        set(value) { field = TextUtils.trimToNull(value) }

    private val parentUnit: TreeUnit = principal.memberOf

    override fun getParent(): TreeUnit = parentUnit
    override fun getChildren(): List<TreeUnit> = emptyList()
    override fun getSymbolicName(): String = "Role Membership"

    override fun refresh() {}

    override fun getIcon(): NodeFactory = IconRegistry.membershipIcon()

    /**
     * Databases match case-insensitively with null read as empty, so "Sales" equals "sales" and
     * two unscoped memberships also match.
     */
    override fun sameAs(o: AbstractUnit, fastCheck: Boolean): Boolean =
        super.sameAs(o, fastCheck) &&
        o is PrincipalRole &&
        (database ?: "").equals(o.database ?: "", ignoreCase = true)
}
