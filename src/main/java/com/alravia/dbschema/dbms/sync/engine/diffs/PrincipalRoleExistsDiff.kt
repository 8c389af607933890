/*
 * Handles a role membership of a principal that exists on only one side. merge adds the membership
 * to this side's principal. commitInto grants the role held on this side and revokes the role held
 * on the opposite side, each against the principal stored on that role.
 */
package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.schema.security.DbPrincipal
import com.alravia.dbschema.schema.security.PrincipalRole
import unnamed.ExistsDiff
import unnamed.MergeContext

class PrincipalRoleExistsDiff(pair: SyncPair) : ExistsDiff(pair) {

    /**
     * The label is "Grant Role" when this side has no membership and "Revoke Role" when it has
     * one.
     */
    override fun getOperationString(side: SyncSide) = if( pair.getUnit(side) == null) "Grant Role" else "Revoke Role"

    override fun merge(side: SyncSide, context: MergeContext) {
        val left = pair.getUnit(side.opposite()) as PrincipalRole? ?: return
        // Only the role name and database are copied; this side's principal must exist, or !!
        // throws.
        val rightRoot = pair.getParent(side) as DbPrincipal?
        rightRoot!!.createMemberOf( left.name, left.database )
    }

    override fun commitInto(dbmsUrl: String, s: SyncSide, skipError: Boolean): AlterScript {
        val alterScript = AlterScript(dbmsUrl)
        val left = pair.getUnit(s.opposite()) as PrincipalRole?
        val right = pair.getUnit(s) as PrincipalRole?
        val alter = Dbms.fromUrl(dbmsUrl)
        if (right != null) {
            alterScript.addAll(alter.getAlterPrincipal().grantRole(pair, right.principal, right))
        }
        if (left != null) {
            alterScript.addAll( alter.getAlterPrincipal().revokeRole(pair, left.principal, left ))
        }
        return alterScript
    }
}
