/*
 * Top-level container of a permission model under a Project, owning the principals folder that
 * each DbPrincipal reads as its parent. createPrincipal builds each principal bound to this plan
 * and adds it to that folder.
 */
package com.alravia.dbschema.schema.security

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.Folder
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Project
import unnamed.IconRegistry
import unnamed.NodeFactory
import unnamed.PrincipalKind
import java.io.File

class PermissionPlan(
    val project: Project,
    name: String
) : AbstractUnit(name) {

    /**
     * Must be initialized before any createPrincipal call, since each DbPrincipal reads it during
     * its own construction.
     */
    val principals: Folder<DbPrincipal> = Folder("Principals", "Principal", this, DbPrincipal::class.java, true)
    /**
     * Stays null until set from outside this class.
     */
    var file: File? = null

    private val parentUnit: TreeUnit = project

    init {
        setSyncFolders(listOf(principals))
    }

    override fun getParent(): TreeUnit = parentUnit
    override fun getChildren(): List<TreeUnit> = emptyList()
    override fun getSymbolicName(): String = "Permission Plan"
    override fun refresh() = principals.refresh()
    override fun getIcon(): NodeFactory = IconRegistry.planIcon()

    fun createPrincipal(name: String, kind: PrincipalKind): DbPrincipal {
        val principal = DbPrincipal(this, name, kind)
        principals.add(principal)
        return principal
    }

    companion object {
        const val FILE_EXTENSION = "dbp"
        const val FILE_VERSION = "1"
    }
}
