/*
 * Handles the diagram_link_shape tool. It first checks that the shape argument resolves to a
 * diagram address naming a shape, then resolves that address to a pane. It sets or clears the
 * shape's link against the project of the diagram the pane shows. Afterwards it passes the pane's
 * model to onChanged, marks the model as needing a save, and answers the shape's info under an
 * address built from the pane title and the shape text.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.ShapeInfo
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramLinkShapeArguments
import com.alravia.dbschema.schema.Diagram

internal class DiagramLinkShapeTool(
    private val nodeRegistry: AddressResolver,
    private val paneLookup: DiagramLocator,
    private val onChanged: (DiagramPane2?) -> Unit
) : AiToolHandler<DiagramLinkShapeArguments, ShapeInfo> {
    /**
     * Declared destructive because process overwrites any link the shape already has and marks the
     * project changed.
     */
    override val isDestructive = true

    override val name = "diagram_link_shape"

    override val description =
        "Links a shape to the procedure, function or trigger that does its work (by schema and name), to an SQL script (by its diagram's name and its own), or to a diagram (by name), replacing " +
            "any link it has; a null link clears it. A link to something the project lacks is refused, naming what it has instead. Answers the shape with its link. Marks the project changed"

    override fun process(arguments: DiagramLinkShapeArguments): ShapeInfo {
        val element = arguments.shape.resolve()
        if (element !is DiagramFormAddress || element.element !is Shape) {
            throw toolError(
                "the shape argument of tool \"$name\" takes a diagram address naming a shape — " +
                    "diagram beside shape — and this one names ${TargetResolver2.describe(element)}"
            )
        }
        val pane = TargetResolver2.resolve(element, nodeRegistry, paneLookup)
        val shape = pane.unit as Shape3
        val diagram =
            pane.model.drawing as? Diagram
                ?: throw toolError(
                    "the pane \"${element.idPath}\" does not show a diagram, and a shape links to the " +
                        "objects of a diagram's project"
                )
        // A null link becomes null through the safe call, which clears the shape's link; otherwise
        // resolveLink looks the link up in the diagram's project.
        shape.link = arguments.link?.let { resolveLink(it, diagram.project) }
        onChanged(pane.model)
        pane.model.needSave()
        return createShapeInfo(shape, Address(diagram = pane.title, shape = (element.element as Shape).text))
    }

    companion object
}
