/*
 * Blocks "LogicalDesign" projects unless the license state marks the user as an architect. All
 * other projects pass.
 */
package unnamed

import com.alravia.dbschema.schema.Project

object LogicalDesignGate {
    fun isLogicalDesign(project: Project): Boolean {
        return "LogicalDesign" == project.dbId
    }

    fun canUseProject(project: Project): Boolean {
        return !isLogicalDesign(project) || LicenseFacade.state.isArchitect
    }
}
