/*
 * Applies a shape_update call: it finds the project, diagram and shape, fails unless the given
 * text, style or color differs from what the shape holds, and assigns each value that was given.
 * It then refreshes the diagram, calls goOffline on the location and returns the shape along with
 * the refresh result.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeResult
import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeUpdateArguments

class ShapeUpdateTool(private val projectService: ProjectResolver) : AiToolHandler<ShapeUpdateArguments, ShapeResult> {
    override val name = "shape_update"
    override val description = "Changes a shape's text, style or color."
    override val tags = setOf(ToolPermission.EditModel)
    override val area = ToolCategory.Diagrams
    override val isReadOnly = true

    override fun process(arguments : ShapeUpdateArguments) : ShapeResult {
        val location = projectService.findById(arguments.projectId)
        val diagram = findDiagram(location.project, arguments.diagram)
        val shape = DiagramItemResolver.findShape(diagram, arguments.shape)

        arguments.text?.let { requireNotBlank(it) }
        val newColor = arguments.color?.let { ColorHexCodec.parse(it) }
        // Text is compared in its trimToNull form, while style and color are compared through
        // isDifferent.
        val carriesChange = (arguments.text != null && arguments.text.trimToNull() != shape.comment)
                || isDifferent(arguments.style?.shape, shape.shape)
                || isDifferent(newColor, shape.color)
        if (!carriesChange) {
            throw newToolError("The call changes nothing: give a text, style or color that differs from the shape's.")
        }

        // The text is stored exactly as given, not in the trimToNull form used in the comparison
        // above.
        arguments.text?.let { shape.comment=(it)}
        arguments.style?.let { shape.shape = it.shape }
        newColor?.let { shape.color = it }
        val modelChanged = refreshOrigin(diagram)
        goOffline(location)
        return toShapeResult(shape, modelChanged)
    }

}
