/*
 * Implements the project_convert tool. It looks up an open project by id, resolves the target DBMS
 * and rejects a target equal to the current one. It checks the license before a LogicalDesign
 * target and requires an inheritance choice when the project has super-tables. Only after every
 * check passes does it call convert; it then finds the converted project's handle and reports its
 * title, name, DBMS and whether the conversion script ran.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.conversion.Inheritance
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectConvertArguments
import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectConvertResult
import com.alravia.dbschema.schema.Project
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ProjectConvertTool(private val projects: ProjectResolver, private val license: FeatureLicense) : AiToolHandler<ProjectConvertArguments, ProjectConvertResult> {
    override val name: String = "project_convert"
    override val description: String = "Converts the project to another DBMS, or a logical design to a physical one, and opens the result as a new unsaved project; the project itself stays as it is."
    override val timeout: Duration = 120.toDuration(DurationUnit.SECONDS)
    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel, ToolPermission.OpenUi)
    override val area: ToolCategory = ToolCategory.Project

    override fun process(arguments: ProjectConvertArguments): ProjectConvertResult {
        val project = projects.findById(arguments.projectId).project
        val dbmsId = resolveDbmsId(arguments.dbms)
        // The comparison uses the resolved id, so it checks the same value that convert will
        // receive.
        if (dbmsId == project.getDbId()) throw newToolError("The project is a $dbmsId project already; name another DBMS.")
        if (dbmsId == "LogicalDesign" && !license.isAllowed(LicenseEdition.ARCHITECT)) throw newToolError("A logical design needs DbSchema Architect, which this machine's license lacks; tell the user.")
        // A project with sub-tables needs the inheritance scheme named before it converts.
        val inheritance = resolveInheritance(project, arguments.inheritance)
        requireConversionDictionary(project, dbmsId, "Converting the project to $dbmsId")
        // Without super-tables resolveInheritance yields null even when the caller passed a
        // scheme, so the one-argument convert runs and that argument is ignored.
        val converted = if (inheritance == null) project.convert(dbmsId) else project.convert(dbmsId, inheritance.inheritanceType)
        // The result's projectId is the handle's title, the id the other project tools take, not
        // the converted project's name.
        val handle = projects.findByProject(converted)
        return ProjectConvertResult(
            projectId = handle.title,
            name = converted.name,
            dbms = converted.getDbId(),
            conversionScriptRan = AppContext.conversionScriptRan()
        )
    }

    private fun describeInheritance(inheritance: Inheritance): CharSequence {
        return inheritance.name + " (" + inheritance.inheritanceType.description + ")"
    }

    /**
     * Returns null when the project has no super-tables. Otherwise the caller must name a scheme,
     * and the error lists every Inheritance entry as name (description), joined by semicolons.
     */
    private fun resolveInheritance(project: Project, inheritance: Inheritance?): Inheritance? {
        if (!hasSuperTables(project)) return null
        if (inheritance == null) throw newToolError("The project has sub-tables, so name how inheritance converts, as inheritance: " + Inheritance.entries.joinToString("; ") { describeInheritance(it) } + ".")
        return inheritance
    }

    companion object
}
