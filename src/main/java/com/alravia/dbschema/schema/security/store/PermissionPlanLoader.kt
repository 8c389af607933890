/*
 * Rebuilds a PermissionPlan from a stream of parsed elements: each element reported to
 * onElementReady becomes a tree unit, built from the unit and kind recorded one depth above it, so
 * `kinds` and `units` work as stacks indexed by nesting depth. The root must be permission_plan
 * and maps to the plan itself. user and role elements under it create principals, and member_of
 * and grant elements under a principal attach to that principal. startDocument clears the existing
 * principals, so a load replaces them rather than merging.
 */
package com.alravia.dbschema.schema.security.store

import unnamed.classNameOf
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.project.store.AbstractContentHandler
import com.alravia.dbschema.schema.security.DbPrincipal
import com.alravia.dbschema.schema.security.PermissionPlan

import org.apache.logging.log4j.LogManager

import unnamed.ModelAttribute
import unnamed.PrincipalKind
import unnamed.GrantObjectType
import unnamed.ServiceLogger

/**
 * Reads a permission plan file back into a [PermissionPlan].
 */
class PermissionPlanLoader(private val plan: PermissionPlan) : AbstractContentHandler() {

    /**
     * Parallel slots by element depth, usable for depths 0 to 9; entering a depth overwrites its
     * slot, so only the current chain of ancestors is kept.
     */
    private val units = arrayOfNulls<TreeUnit>(10)
    private val kinds = arrayOfNulls<ModelAttribute>(10)

    /** `database` attribute of the loaded plan. */
    val loadedDbId: String? get() = dbId
    private var dbId: String? = null

    override fun startDocument() {
        plan.principals.clear()
    }

    override fun onElementReady(name: String, depth: Int) {
        val kind = ModelAttribute.valueOf(name)
        kinds[depth] = kind;
        // At depth 0 both parent values are null, which buildUnit treats as the root case.
        units[depth] = buildUnit(
            if (depth > 0) units[depth - 1] else null,
            if (depth > 0) kinds[depth - 1] else null,
            kind
        )
    }

    private fun buildUnit(
        unit: TreeUnit?,
        kind: ModelAttribute?,
        currentKind: ModelAttribute
    ): TreeUnit? = if (unit == null) {
        // permission_plan
        if (currentKind != ModelAttribute.permission_plan) {
            // Returning null leaves units[0] empty, so each depth-1 element is also handled as a
            // root and logs the same error unless it is itself permission_plan.
            PermissionPlanLoader.Companion.log.error { "plan file for '${plan.name}' does not start with a permission_plan element but with '$currentKind'" }
            null
        } else {
            dbId = get(ModelAttribute.database)
            get(ModelAttribute._name)?.let { plan.name = it }
            plan
        }
    } else when {
        // Comments are checked before any parent-kind case, so they attach to whichever unit
        // encloses them at any level, and that unit is returned unchanged.
        currentKind == ModelAttribute.comment -> unit.apply { comment = body }
        currentKind == ModelAttribute.comment_tag -> unit.apply {
            val tagName = getRequired(ModelAttribute._name)
            get(ModelAttribute.value)?.let { setCommentTag(tagName, it) }
        }

        // Directly under the root, only user and role create principals; any other element returns
        // the plan, so its own children still attach to the plan.
        kind == ModelAttribute.permission_plan -> when (currentKind) {
            ModelAttribute.user -> newPrincipal(PrincipalKind.USER)
            ModelAttribute.role -> newPrincipal(PrincipalKind.ROLE)
            else -> unit
        }

        kind == ModelAttribute.user || kind == ModelAttribute.role -> {
            // The cast holds because user and role elements get their unit from newPrincipal.
            val principal = unit as DbPrincipal
            when (currentKind) {
                ModelAttribute.member_of -> principal.createMemberOf(
                    getRequired(ModelAttribute._name),
                    get(ModelAttribute.database)
                )

                // Privileges are split on commas, trimmed and stripped of blanks, e.g. " SELECT,
                // ,INSERT" becomes [SELECT, INSERT].
                ModelAttribute.grant -> principal.createGrant(
                    GrantObjectType.valueOf(getRequired(ModelAttribute.type)), getRequired(ModelAttribute.on)
                ).apply {
                    get(ModelAttribute.privileges)?.let { value ->
                        setPrivileges(value.split(",").map { it.trim() }.filter { it.isNotEmpty() })
                    }
                    withGrantOption = getBoolean(ModelAttribute.grant_option)
                }

                else -> unit
            }
        }

        else -> unit
    }

    /**
     * The name is required; each optional attribute that is absent is assigned as null.
     */
    private fun newPrincipal(kind: PrincipalKind) = plan.createPrincipal(getRequired(ModelAttribute._name), kind).apply {
        priorName = get(ModelAttribute.prior)
        database = get(ModelAttribute.database)
        host = get(ModelAttribute.host)
        auth = get(ModelAttribute.auth)
        options = get(ModelAttribute.options)
    }

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }
}
