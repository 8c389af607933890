/*
 * Writes a PermissionPlan as XML in the element layout PermissionPlanLoader reads back: a
 * permission_plan root, one user or role element per principal, and member_of and grant children
 * under each principal. All the work happens in the constructor, which closes every element it
 * opens and then calls finish on the writer. The caller owns `out`.
 */
package com.alravia.dbschema.schema.security.store

import com.alravia.dbschema.schema.security.PermissionPlan
import com.alravia.dbschema.schema.store.ProjectStore

import java.io.Writer

import unnamed.ModelAttribute
import unnamed.PrincipalKind
import unnamed.XmlWriter

/**
 * Serializes a [PermissionPlan] into a permission plan XML file.
 */
class PermissionPlanStore(plan: PermissionPlan, out: Writer) {

    init {
        val lx = XmlWriter(out)
        lx.writeRaw("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n")
        // The version is fixed at "1", and the database id comes from the plan's project rather
        // than from the plan.
        lx.start(ModelAttribute.permission_plan).attr(ModelAttribute._name, plan.name).attr(ModelAttribute.database, plan.project.dbId).attr(ModelAttribute.version, "1")

        ProjectStore.writeComment(plan, lx)

        for (principal in plan.principals) {
            // Every kind other than USER is written as a role element.
            val principalKind = if (principal.kind == PrincipalKind.USER) ModelAttribute.user else ModelAttribute.role
            lx.start(principalKind).attr(ModelAttribute._name, principal.name)
                .attr(ModelAttribute.prior, principal.priorName)
                .attr(ModelAttribute.database, principal.database)
                .attr(ModelAttribute.host, principal.host)
                .attr(ModelAttribute.auth, principal.auth)
                .attr(ModelAttribute.options, principal.options)
            ProjectStore.writeComment(principal, lx)

            for (memberOf in principal.memberOf) {
                lx.start(ModelAttribute.member_of).attr(ModelAttribute._name, memberOf.name)
                    .attr(ModelAttribute.database, memberOf.database)
                    .end(ModelAttribute.member_of)
            }

            for (grant in principal.grants) {
                lx.start(ModelAttribute.grant).attr(ModelAttribute.on, grant.on).attr(ModelAttribute.type, grant.objectType)
                    .attr(ModelAttribute.privileges, grant.privileges.joinToString(","))
                if (grant.withGrantOption) {
                    lx.flag(ModelAttribute.grant_option)
                }
                // The comment is written before the grant is closed, so on load it attaches to the
                // grant rather than to the principal.
                ProjectStore.writeComment(grant, lx)
                lx.end(ModelAttribute.grant)
            }
            lx.end(principalKind)
        }

        lx.end(ModelAttribute.permission_plan)
        lx.finish()
    }
}
