/*
 * Handles a database principal that exists on only one side. merge recreates it under this side's
 * permission plan. commitInto scripts the principal's creation first, then its role memberships,
 * then each privilege grant, so roles and grants are issued only after the principal exists.
 */
package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.schema.security.DbPrincipal
import com.alravia.dbschema.schema.security.PermissionPlan
import unnamed.ExistsDiff
import unnamed.MergeContext

class PrincipalExistsDiff(pair: SyncPair) : ExistsDiff(pair) {

    override fun merge(side: SyncSide, context: MergeContext) {
        val left = pair.getUnit(side.opposite()) as DbPrincipal? ?: return
        // This side must have a permission plan; the !! assertion throws otherwise.
        val rightRoot = pair.getParent(side) as PermissionPlan?
        rightRoot!!.createPrincipal( left.name, left.kind ).cloneFrom(left)
    }

    override fun commitInto(dbmsUrl: String, s: SyncSide, skipError: Boolean): AlterScript {
        val alterScript = AlterScript(dbmsUrl)
        val principal = pair.getUnit(s) as DbPrincipal?
        if (principal != null) {
            val alter = Dbms.fromUrl(dbmsUrl).getAlterPrincipal()
            alterScript.addAll(alter.createPrincipal(pair, principal))
            for(roleGrant in principal.memberOf ){
                alterScript.addAll(alter.grantRole(pair, principal, roleGrant ))
            }
            for(grant in principal.grants ){
                alterScript.addAll(alter.grantPrivileges(pair, principal, grant, grant.privileges ))
            }
        }
        return alterScript
    }
}
