/*
 * Tool handler that returns the DBMS names Dbms knows, as a read-only call in the Project area.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dbms.DbmsListArguments
import com.alravia.dbschema.ai.domain.tool.project.dbms.DbmsListResult
import com.alravia.dbschema.dbms.Dbms

class DbmsListTool : AiToolHandler<DbmsListArguments, DbmsListResult> {

    private val toolName = "dbms_list"

    override val name get() = toolName

    override val description = "Lists the DBMS ids, the database systems that DbSchema knows; LogicalDesign is a design tied to no DBMS."

    override val tags = setOf(ToolPermission.ReadModel)

    override val area: ToolCategory = ToolCategory.Project

    /**
     * The arguments are never read; the list is whatever Dbms.listNames() returns, in its order.
     */
    override fun process(arguments: DbmsListArguments) = DbmsListResult(dbms = Dbms.listNames())

    companion object
}
