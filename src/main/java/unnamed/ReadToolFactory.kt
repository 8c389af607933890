/*
 * Builds the tools that read the model, each made by toolDefinition from a tool object and the
 * serializers of that tool's arguments and result. The one entry point, buildReadTools, splits a
 * single CheckBinding. Its definition goes to every tool that reads projects, and its filter goes
 * to the two check tools. A fresh list of fresh tool objects is made on each call, in the order
 * written.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.DdlPreviewArguments
import com.alravia.dbschema.ai.domain.tool.model.read.DdlPreviewResult
import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckListArguments
import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckListResult
import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckRunArguments
import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckRunResult
import com.alravia.dbschema.ai.domain.tool.model.read.ModelSearchArguments
import com.alravia.dbschema.ai.domain.tool.model.read.ModelSearchResult
import com.alravia.dbschema.ai.domain.tool.model.read.ObjectGetArguments
import com.alravia.dbschema.ai.domain.tool.model.read.ObjectGetResult
import com.alravia.dbschema.ai.domain.tool.model.read.SchemaListArguments
import com.alravia.dbschema.ai.domain.tool.model.read.SchemaListResult
import com.alravia.dbschema.ai.domain.tool.model.read.SelectionGetArguments
import com.alravia.dbschema.ai.domain.tool.model.read.SelectionGetResult
import com.alravia.dbschema.ai.domain.tool.model.read.TableGetArguments
import com.alravia.dbschema.ai.domain.tool.model.read.TableGetResult
import com.alravia.dbschema.ai.domain.tool.model.read.TableListArguments
import com.alravia.dbschema.ai.domain.tool.model.read.TableListResult

/**
 * The tools that read the model: schemas, tables, objects, search, DDL and the model checks that
 * [checks] lets through.
 */
object ReadToolFactory {
    /**
     * Nothing is cached here, so each call returns new tool instances bound to this binding's
     * current definition and filter.
     */
    fun buildReadTools(checks: CheckBinding): List<ToolDefinition> {
        // Every tool but the check list receives these projects. The check list gets only the
        // filter, and the check run gets both, so the two check tools share one filter.
        val projects = checks.definition
        // Ten entries, each pairing a tool with the serializers of its own argument and result
        // types. The dashboard entry takes its types from the dashboard outline package.
        return listOf(
            toolDefinition(SchemaListTool(projects), SchemaListArguments.serializer(), SchemaListResult.serializer()),
            toolDefinition(TableListTool(projects), TableListArguments.serializer(), TableListResult.serializer()),
            toolDefinition(TableGetTool(projects), TableGetArguments.serializer(), TableGetResult.serializer()),
            toolDefinition(ObjectGetTool(projects), ObjectGetArguments.serializer(), ObjectGetResult.serializer()),
            toolDefinition(ModelSearchTool(projects), ModelSearchArguments.serializer(), ModelSearchResult.serializer()),
            toolDefinition(DdlPreviewTool(projects), DdlPreviewArguments.serializer(), DdlPreviewResult.serializer()),
            toolDefinition(ModelCheckListTool(checks.filter), ModelCheckListArguments.serializer(), ModelCheckListResult.serializer()),
            toolDefinition(ModelCheckRunTool(projects, checks.filter), ModelCheckRunArguments.serializer(), ModelCheckRunResult.serializer()),
            toolDefinition(SelectionGetTool(projects), SelectionGetArguments.serializer(), SelectionGetResult.serializer()),
            toolDefinition(DashboardGetTool(projects), com.alravia.dbschema.dashboard.outline.DashboardGetArguments.serializer(), com.alravia.dbschema.dashboard.outline.BiDashboardOutline.serializer()),
        )
    }
}
