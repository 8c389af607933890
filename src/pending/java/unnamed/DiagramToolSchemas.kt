package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutCreateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutCreateResult
import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutDeleteArguments
import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutDeleteResult
import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutUpdateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.callout.CalloutUpdateResult
import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramAddTablesArguments
import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramAddTablesResult
import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramMoveItemsArguments
import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramMoveItemsResult
import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramRemoveTablesArguments
import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramRemoveTablesResult
import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramSetColorsArguments
import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramSetColorsResult
import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderCreateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderCreateResult
import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderDeleteArguments
import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderDeleteResult
import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderRenameArguments
import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderRenameResult
import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupCreateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupCreateResult
import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupDeleteArguments
import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupDeleteResult
import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupUpdateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.group.GroupUpdateResult
import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeCreateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeDeleteArguments
import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeDeleteResult
import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeResult
import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeUpdateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramAutoArrangeArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramAutoArrangeResult
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCloseArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCloseResult
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCreateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramCreateResult
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDeleteArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDeleteResult
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDuplicateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDuplicateResult
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGetArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGetResult
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramListArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramListResult
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramOpenArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramOpenResult
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramUpdateArguments
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramUpdateResult


/**
 * Every tool here is registered with the same steps. The tool instance is bound to model.model and
 * supplies its own name, description, flags, tags and area. The matching Arguments and Result
 * serializers produce the schemas and also decode and encode the calls. The handler, the optional
 * answer handler and the executor all share one Transform singleton per tool.
 */
object DiagramToolSchemas {

    /** Builds the diagram tools, each with its generated argument and result schemas.  */
    fun buildToolSchemas(model: ModelKeyHolder): List<ToolDefinition> {
        // Capacity 25 matches the number of tools registered below, so the list never grows while
        // being filled. Adjust it when a tool is added or removed; a wrong value costs only a
        // resize, not correctness.
        val out: MutableList<ToolDefinition> = ArrayList(25)

        // Only the argument schema is passed through shortenDefinitionNames; the result schema
        // keeps its generated definition names. Both schemas are generated from the same
        // serializer that is later passed for decoding and encoding, so schema and runtime shape
        // stay in step only while these pairs match.
        out.add(toolDefinition(DiagramListTool(model.model), DiagramListArguments.serializer(), DiagramListResult.serializer()))

        // Same registration steps as the list tool; handler, answer handler and executor share
        // DiagramGetTransform.INSTANCE.
        out.add(toolDefinition(DiagramGetTool(model.model), DiagramGetArguments.serializer(), DiagramGetResult.serializer()))

        // Same steps; the result schema comes from DiagramCreateResult.
        out.add(toolDefinition(DiagramCreateTool(model.model), DiagramCreateArguments.serializer(), DiagramCreateResult.serializer()))

        // Same steps, with DiagramUpdateTransform shared by all three handlers.
        out.add(toolDefinition(DiagramUpdateTool(model.model), DiagramUpdateArguments.serializer(), DiagramUpdateResult.serializer()))

        // Same steps for duplication, using DiagramDuplicateArguments and DiagramDuplicateResult.
        out.add(toolDefinition(DiagramDuplicateTool(model.model), DiagramDuplicateArguments.serializer(), DiagramDuplicateResult.serializer()))

        // Same steps; destructive and idempotent flags come from the tool itself, not from this
        // registration.
        out.add(toolDefinition(DiagramDeleteTool(model.model), DiagramDeleteArguments.serializer(), DiagramDeleteResult.serializer()))

        // Unlike the other diagram tools, this one is also given model.keySupplier from the
        // holder.
        out.add(toolDefinition(DiagramFolderCreateTool(model.model, model.keySupplier), DiagramFolderCreateArguments.serializer(), DiagramFolderCreateResult.serializer()))

        // Folder rename and delete take only the model, unlike folder create.
        out.add(toolDefinition(DiagramFolderRenameTool(model.model), DiagramFolderRenameArguments.serializer(), DiagramFolderRenameResult.serializer()))

        // Same steps, with DiagramFolderDeleteTransform shared by all three handlers.
        out.add(toolDefinition(DiagramFolderDeleteTool(model.model), DiagramFolderDeleteArguments.serializer(), DiagramFolderDeleteResult.serializer()))

        // Same steps for adding tables to a diagram.
        out.add(toolDefinition(DiagramAddTablesTool(model.model), DiagramAddTablesArguments.serializer(), DiagramAddTablesResult.serializer()))

        // Same steps for removing tables, with their own argument and result types.
        out.add(toolDefinition(DiagramRemoveTablesTool(model.model), DiagramRemoveTablesArguments.serializer(), DiagramRemoveTablesResult.serializer()))

        // Same steps for moving items.
        out.add(toolDefinition(DiagramMoveItemsTool(model.model), DiagramMoveItemsArguments.serializer(), DiagramMoveItemsResult.serializer()))

        // Same steps for automatic arrangement.
        out.add(toolDefinition(DiagramAutoArrangeTool(model.model), DiagramAutoArrangeArguments.serializer(), DiagramAutoArrangeResult.serializer()))

        // Same steps for setting colors.
        out.add(toolDefinition(DiagramSetColorsTool(model.model), DiagramSetColorsArguments.serializer(), DiagramSetColorsResult.serializer()))

        // This tool is constructed with DiagramGroupCreator in addition to the model. The
        // group update and delete tools take only the model.
        out.add(toolDefinition(GroupCreateTool(model.model, DiagramGroupCreator), GroupCreateArguments.serializer(), GroupCreateResult.serializer()))

        // Same steps; built from the model alone.
        out.add(toolDefinition(GroupUpdateTool(model.model), GroupUpdateArguments.serializer(), GroupUpdateResult.serializer()))

        // Same steps; built from the model alone.
        out.add(toolDefinition(GroupDeleteTool(model.model), GroupDeleteArguments.serializer(), GroupDeleteResult.serializer()))

        // Receives the licence check and CalloutAttacher. The update tool below takes only
        // the licence check, and delete takes neither.
        out.add(toolDefinition(CalloutCreateTool(model.model, model.connectionRef, CalloutAttacher), CalloutCreateArguments.serializer(), CalloutCreateResult.serializer()))

        // Takes the licence check like the create tool, but no attacher.
        out.add(toolDefinition(CalloutUpdateTool(model.model, model.connectionRef), CalloutUpdateArguments.serializer(), CalloutUpdateResult.serializer()))

        // Same steps; built from the model alone.
        out.add(toolDefinition(CalloutDeleteTool(model.model), CalloutDeleteArguments.serializer(), CalloutDeleteResult.serializer()))

        // Create and update share ShapeResult as their result type, so a change to ShapeResult
        // alters the result schema of both tools.
        out.add(toolDefinition(ShapeCreateTool(model.model), ShapeCreateArguments.serializer(), ShapeResult.serializer()))

        // Shares ShapeResult with the create tool above; delete uses its own ShapeDeleteResult.
        out.add(toolDefinition(ShapeUpdateTool(model.model), ShapeUpdateArguments.serializer(), ShapeResult.serializer()))

        // Uses ShapeDeleteResult rather than the shared ShapeResult.
        out.add(toolDefinition(ShapeDeleteTool(model.model), ShapeDeleteArguments.serializer(), ShapeDeleteResult.serializer()))

        // Same steps for opening a diagram.
        out.add(toolDefinition(DiagramOpenTool(model.model), DiagramOpenArguments.serializer(), DiagramOpenResult.serializer()))

        // Same steps for closing a diagram; it is the last tool added.
        out.add(toolDefinition(DiagramCloseTool(model.model), DiagramCloseArguments.serializer(), DiagramCloseResult.serializer()))

        // The returned list is in registration order: list, get, create, update, duplicate,
        // delete, the folder tools, the table and layout tools, groups, callouts, shapes, then
        // open and close. It is a fresh mutable list on every call, and each call builds new tool
        // instances and regenerates all schemas.
        return out
    }
}
