/*
 * Represents a database user or role in a PermissionPlan. Its role memberships and object grants
 * are each held in a Folder, which init passes to setSyncFolders and which refresh cascades to.
 * Children are built only through createMemberOf and createGrant, which bind them to this
 * principal before adding them; getOrCreateGrant and cloneFrom both go through these two methods.
 */
package com.alravia.dbschema.schema.security

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.Folder
import com.alravia.dbschema.diagram.model.TreeUnit
import unnamed.GrantObjectType
import unnamed.IconRegistry
import unnamed.NodeFactory
import unnamed.PrincipalKind
import unnamed.TextUtils
import unnamed.trimToNull

class DbPrincipal(
    val plan: PermissionPlan,
    name: String,
    var kind: PrincipalKind
) : AbstractUnit(name) {

    /**
     * The four optional attributes below all pass assignments through TextUtils.trimToNull,
     * including the copies made in cloneFrom.
     */
    var database: String? = null
        set(value) { field = TextUtils.trimToNull(value) }

    var host: String? = null
        set(value) { field = TextUtils.trimToNull(value) }

    var auth: String? = null
        set(value) { field = TextUtils.trimToNull(value) }

    var options: String? = null
        set(value) { field = TextUtils.trimToNull(value) }

    val memberOf: Folder<PrincipalRole> = Folder("Member Of", "Role", this, PrincipalRole::class.java, true)
    val grants: Folder<PrincipalGrant> = Folder("Grants", "Grant", this, PrincipalGrant::class.java, true)

    private val parentUnit: TreeUnit = plan.principals

    init {
        setSyncFolders(listOf(this.memberOf, this.grants))
    }

    override fun getParent(): TreeUnit = parentUnit
    override fun getChildren(): List<TreeUnit> = emptyList()
    /**
     * Any kind other than USER is labelled and drawn as a role.
     */
    override fun getSymbolicName(): String = if (kind == PrincipalKind.USER) "User" else "Role"

    override fun getIcon(): NodeFactory =
        if (kind == PrincipalKind.USER) IconRegistry.userIcon() else IconRegistry.roleIcon()

    override fun refresh() {
        memberOf.refresh()
        grants.refresh()
    }

    /**
     * Beyond the base comparison, o must also be a DbPrincipal of the same kind, so a user and a
     * role sharing a name do not match.
     */
    override fun sameAs(o: AbstractUnit, fastCheck: Boolean): Boolean =
        super.sameAs(o, fastCheck) && o is DbPrincipal && this.kind == o.kind

    fun createMemberOf(roleName: String, databaseCatalog: String? = null): PrincipalRole {
        val membership = PrincipalRole(this, roleName)
        membership.database = databaseCatalog
        memberOf.add(membership)
        return membership
    }

    fun createGrant(objectType: GrantObjectType, on: String): PrincipalGrant {
        val grant = PrincipalGrant(this, objectType, on)
        grants.add(grant)
        return grant
    }

    /** Returns the grant matching [objectType]+[on] (case-insensitive on the On identifier) or creates one. */
    fun getOrCreateGrant(objectType: GrantObjectType, on: String): PrincipalGrant {
        // A linear scan returns the first match, and objectType must be equal: a request for
        // "orders" finds an existing grant on "Orders" only when its type matches too.
        for (u in grants) {
            val g = u as PrincipalGrant
            if (g.objectType == objectType && g.on.equals(on, ignoreCase = true)) return g
        }
        return createGrant(objectType, on)
    }

    /**
     * Children are recreated through createMemberOf and createGrant so they belong to this
     * principal, and they are added to whatever the folders already hold.
     */
    fun cloneFrom(other: DbPrincipal) {
        this.kind = other.kind
        this.database = other.database
        this.host = other.host
        this.auth = other.auth
        this.options = other.options
        this.comment = other.comment
        this.commentTags = other.commentTags
        other.memberOf.forEach {
            val m = it as PrincipalRole
            createMemberOf(m.name, m.database)
        }
        other.grants.forEach {
            val g = it as PrincipalGrant
            val ng = createGrant(g.objectType, g.on)
            ng.cloneFrom(g)
        }
    }
}
