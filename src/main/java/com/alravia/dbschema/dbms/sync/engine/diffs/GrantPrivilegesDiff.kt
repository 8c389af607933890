/*
 * Describes and applies a difference in the privileges of one principal grant between the two
 * sides of a sync pair. The report text lists the privileges and marks the grant option. merge
 * copies the opposite side's grant over this side's. commitInto builds GRANT and REVOKE statements
 * through the alter-principal helper of the Dbms resolved from the URL.
 */
package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.schema.security.PrincipalGrant
import unnamed.MergeContext

class GrantPrivilegesDiff(pair: SyncPair) : AbstractDiff(pair) {

    override fun getReportedProperty() = ReportedProperty.privileges

    override fun getDiffString(side: SyncSide): String {
        val grant = pair.getUnit(side) as PrincipalGrant
        val opt = if (grant.withGrantOption)" (grant option)" else ""
        return grant.privileges.joinToString(", ") +opt
    }

    override fun getOperationString(side: SyncSide) = "Change Privileges"

    /**
     * Both sides must hold a grant here; the !! assertions throw a NullPointerException otherwise.
     */
    override fun merge(side: SyncSide, context: MergeContext) {
        val left = pair.getUnit(side.opposite()) as PrincipalGrant?
        val right = pair.getUnit(side) as PrincipalGrant?
        right!!.cloneFrom(left!!)
    }

    override fun commitInto(dbmsUrl: String, s: SyncSide, skipError: Boolean): AlterScript {
        val alterScript = AlterScript(dbmsUrl)
        val left = pair.getUnit(s.opposite()) as PrincipalGrant?
        val right = pair.getUnit(s) as PrincipalGrant?
        if (left != null && right != null) {
            val alter = Dbms.fromUrl(dbmsUrl)
            if ( left.withGrantOption != right.withGrantOption ){
                // The grant option changed: revoke everything, then grant again
                alterScript.addAll( alter.getAlterPrincipal().revokePrivileges( pair, left.principal, left, left.privileges ))
                alterScript.addAll( alter.getAlterPrincipal().grantPrivileges( pair, right.principal, right, right.privileges ))
            } else {
                // Privileges are compared case-insensitively, so left [SELECT, insert] and right
                // [select, UPDATE] yield grant [UPDATE] and revoke [insert]; grants are added
                // before revokes.
                val alreadyLeftPriv = left.privileges.map { it.uppercase() }.toSet()
                val alreadyRightPriv = right.privileges.map { it.uppercase() }.toSet()
                val grant = right.privileges.filter { !alreadyLeftPriv.contains(it.uppercase()) }
                val revoke = left.privileges.filter { !alreadyRightPriv.contains(it.uppercase()) }
                if ( grant.isNotEmpty() ){
                    alterScript.addAll(alter.getAlterPrincipal().grantPrivileges( pair, right.principal, right, grant ))
                }
                if ( revoke.isNotEmpty() ){
                    alterScript.addAll( alter.getAlterPrincipal().revokePrivileges( pair, right.principal, right, revoke ))
                }
            }
        }
        return alterScript
    }
}
