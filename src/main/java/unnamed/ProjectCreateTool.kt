/*
 * Creates a new project from a tool call and opens it. The project name and the DBMS are checked
 * first, then the machine's license, and only then is the project built, opened in a window and
 * described back to the caller by its id and its schema names. The license and project lookups
 * come in through the constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectCreateArguments
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectCreateResult
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ProjectCreateTool(
    private val projectMapper: ProjectResolver,
    private val licenseChecker: FeatureLicense,
) : AiToolHandler<ProjectCreateArguments, ProjectCreateResult> {

    private val toolName = "project_create"
    override val name get() = toolName
    /**
     * Creating and opening a project in a window is given 30 seconds, longer than the tools that
     * only read.
     */
    override val timeout get() = 30.toDuration(DurationUnit.SECONDS)
    override val description = "Creates an empty project for a DBMS, or a logical design, with the diagram and schema that a new project starts with, and opens it in a new window."
    override val tags = setOf(ToolPermission.EditModel)
    override val area: ToolCategory = ToolCategory.Project

    override fun process(arguments: ProjectCreateArguments): ProjectCreateResult {
        // Blank names are refused before anything else, so a bad name never gets to the DBMS
        // lookup or the license checks.
        if (arguments.name.isBlank()) throw toolError("A project's name cannot be blank.")
        val dbmsId = resolveDbmsId(arguments.dbms)
        // A logical design must pass the Architect check and then still the Pro check below, so it
        // needs both editions.
        if (dbmsId == "LogicalDesign" && !licenseChecker.isAllowed(LicenseEdition.ARCHITECT)) {
            throw toolError("A logical design needs DbSchema Architect, which this machine's license lacks; tell the user.")
        }
        if (!licenseChecker.isAllowed(LicenseEdition.PRO)) throw toolError("Creating a project needs DbSchema Pro, which this machine's license lacks; tell the user.")
        // The project gets the diagram and schema that ProjectFactory sets up for this DBMS.
        val project = ProjectFactory.createProject(arguments.name, dbmsId, ProjectFactory.getCallout(dbmsId))
        // Opens the new project in a window of its own, as a project made from the menu is.
        Workspace.openProject(project, null)
        // The returned projectId is the title that projectMapper gives the new project, which the
        // other project tools take as its id.
        return ProjectCreateResult(
            projectId = projectMapper.findByProject(project).title,
            schemas = project.schemas.map { it.nameWithCatalog },
        )
    }

    companion object
}
