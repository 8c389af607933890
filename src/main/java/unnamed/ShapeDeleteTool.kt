/*
 * Deletes one shape from a diagram in a project. map routes to preview, which only reads the
 * project to build a warning naming the shape by the first line of its comment. process routes to
 * delete, which resolves the project, diagram and shape again, keeps the shape's full comment for
 * the result, then marks the shape and refreshes the diagram.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeDeleteArguments
import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeDeleteResult
import com.alravia.dbschema.schema.Diagram

public class ShapeDeleteTool(private val projectManager: ProjectResolver) : AiToolHandler<ShapeDeleteArguments, ShapeDeleteResult>, Mapper<ShapeDeleteArguments> {
    override val name: String = "shape_delete"

    override val description: String = "Removes a shape from a diagram."

    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModelDeletes)

    override val area: ToolCategory = ToolCategory.Diagrams

    public fun preview(arguments: ShapeDeleteArguments): ConfirmationDetails {
      val diagram: Diagram = findDiagram(projectManager.findById(arguments.projectId).project, arguments.diagram)
      val shape: Shape3 = DiagramItemResolver.findShape(diagram, arguments.shape)
      return ConfirmationDetails(
        warnings = listOf("Removes the shape \"${shape.comment.firstLine()}\" from diagram \"${diagram.diagramPath()}\"."),
      )
    }

    public fun delete(arguments: ShapeDeleteArguments): ShapeDeleteResult {
      val resolved: SyncContext = projectManager.findById(arguments.projectId)
      val diagram: Diagram = findDiagram(resolved.project, arguments.diagram)
      val shape: Shape3 = DiagramItemResolver.findShape(diagram, arguments.shape)
      // A shape whose comment is null is reported with empty text, so the result never carries
      // null; unlike the preview, the whole comment is kept, not just its first line.
      val removedShape: String = shape.comment ?: ""
      val removed: ShapeDeleteResult = ShapeDeleteResult(text = removedShape)
      shape.markForDeletion()
      diagram.refresh()
      goOffline(resolved)
      return removed
    }

    override fun map(input: ShapeDeleteArguments): ConfirmationDetails = preview(input)

    override fun process(input: ShapeDeleteArguments): ShapeDeleteResult = delete(input)

    public companion object 
}
