/*
 * Handles diagram_set_colors. It resolves the session and diagram, then resolves every requested
 * table on that diagram and parses its color into ColoredDepict pairs. It checks the tables with
 * checkUniqueTableNames, and only then assigns each color and takes the session offline. The reply
 * lists the qualified names of the colored tables in request order.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramSetColorsArguments
import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramSetColorsResult
import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath

internal class DiagramSetColorsTool(
    private val sessionProvider: ProjectResolver,
) : AiToolHandler<DiagramSetColorsArguments, DiagramSetColorsResult> {
    override val name = "diagram_set_colors"
    override val description = "Sets the colors of tables on one diagram."
    override val tags = setOf(ToolPermission.EditModel)
    override val area = ToolCategory.Diagrams
    val requiresProject = true

    override fun process(arguments: DiagramSetColorsArguments): DiagramSetColorsResult {
        val session = sessionProvider.findById(arguments.projectId)
        val diagram = findDiagram(session.project, arguments.diagram)
        // An empty list is rejected here, so goOffline is never reached without any color being
        // set.
        if (arguments.colors.isEmpty()) throw ToolException("Give at least one table to color.")
        // Fail before any color is set, and before a change is made offline, so a bad batch
        // leaves the diagram exactly as it was.
        val parsed = arguments.colors.map { entry ->
            ColoredDepict(
                depict = DiagramItemResolver.tableDepict(
                    diagram = diagram,
                    path = TablePath(entry.schema, entry.table)
                ),
                color = ColorHexCodec.parse(entry.color)
            )
        }
        // Runs over every resolved entity before any color is assigned, so if this check throws,
        // no depiction has changed yet.
        checkUniqueTableNames(parsed.map { it.depict.entity })
        parsed.forEach { colored -> colored.depict.color = colored.color }
        goOffline(session)
        return DiagramSetColorsResult(
            colored = parsed.map { qualifiedName(it.depict.entity) }
        )
    }

    companion object
}
