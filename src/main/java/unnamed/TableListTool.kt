/*
 * Answers the table_list tool call. It resolves the project by id and looks up the named schema,
 * then drops tables marked for deletion before paging. It returns one page of entries plus the
 * total and the next offset.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.TableListArguments
import com.alravia.dbschema.ai.domain.tool.model.read.TableListEntry
import com.alravia.dbschema.ai.domain.tool.model.read.TableListResult
import com.alravia.dbschema.schema.Table

class TableListTool(private val client: ProjectResolver) : AiToolHandler<TableListArguments, TableListResult> {
    override val name: String = "table_list"
    override val tags: Set<ToolPermission> = setOf(ToolPermission.ReadModel)
    override val area: ToolCategory = ToolCategory.ReadingTheModel
    override val description: String = "Lists one schema's tables with their comments. Paged: call again with nextOffset."

    override fun process(arguments: TableListArguments): TableListResult {
        val model = client.findById(id = arguments.projectId).project
        val schema = requireSchema(project = model, name = arguments.schema)
        val aliveTables: List<Table> = schema.tables.notMarkedForDeletion()
        // Deleted tables are filtered out before paging, so offsets, total and nextOffset all
        // count live tables only; maxLimit 500 matches the cap stated in the limit argument's
        // description.
        val page: PageResult = paginate(items = aliveTables, offset = arguments.offset, limit = arguments.limit, maxLimit = 500)
        // The cast relies on page items coming from aliveTables. Each entry's columns value counts
        // only columns not marked for deletion, computed by an immediately invoked lambda.
        val entries: List<TableListEntry> = page.items.map(transform = { item ->
            val table = item as Table
            TableListEntry(name = table.name, comment = table.comment.truncateForDisplay(), columns = {
                val aliveColumns = table.columns.notMarkedForDeletion()
                aliveColumns.size
            }())
        })
        // dataNotice keeps its default value
        return TableListResult(tables = entries, total = page.totalCount, nextOffset = page.nextOffset)
    }
    companion object
}
