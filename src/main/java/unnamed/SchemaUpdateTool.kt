/*
 * Applies a schema_update request: it resolves the project and schema, rejects a request with
 * nothing to change, and sets each non-null field on the schema. It then refreshes the schema's
 * tree unit and returns the schema's name with catalog, plus a notice computed before the edits.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaUpdateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.schema.SchemaUpdateResult

internal class SchemaUpdateTool(
    private val connections: ProjectResolver,
    private val context: FeatureLicense,
) : AiToolHandler<SchemaUpdateArguments, SchemaUpdateResult> {

    override val name: String = "schema_update"

    override val description: String =
        "Changes a schema's comment, comment tags, options or specification options; an empty text clears it."

    override val area: ToolCategory = ToolCategory.EditingTheModel

    override val tags: Set<ToolPermission> = setOf(ToolPermission.EditModel)

    override val isReadOnly: Boolean = true

    override fun process(request: SchemaUpdateArguments): SchemaUpdateResult {
        // The local context shadows the constructor field, so the FeatureLicense is reached as
        // this.context below.
        val context = connections.findById(request.projectId)
        val resolvedSchema = requireSchema(context.project, request.schema)
        // True only when all four editable fields are null; an empty comment still counts as a
        // change.
        val first = request.comment == null && request.commentTags == null &&
            request.options == null && request.specificationOptions == null
        if (first) throw newToolError("The call changes nothing: give a comment, commentTags, options or specificationOptions.")
        val tags = request.commentTags?.let(::toTagMap)
        val notice = offlineNoticeForUnits(context, this.context, listOf(resolvedSchema))
        // Each field is applied only when non-null; for example, a request with options alone
        // calls setOptions and nothing else.
        if (request.comment != null) resolvedSchema.setComment(request.comment)
        if (tags != null) resolvedSchema.setCommentTags(tags)
        if (request.options != null) resolvedSchema.setOptions(request.options.trimToNull())
        if (request.specificationOptions != null) {
            resolvedSchema.setSpecificationOptions(request.specificationOptions.trimToNull())
        }
        TreeUnitHelper.refresh(resolvedSchema)
        goOffline(context)
        return SchemaUpdateResult(schema = resolvedSchema.getNameWithCatalog(), note = notice)
    }

    companion object
}
