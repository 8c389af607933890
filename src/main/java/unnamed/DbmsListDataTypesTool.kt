/*
 * Answers a tool call by listing the data types of one DBMS. The DBMS argument is first resolved
 * to an id, then that DBMS's type list is read and each type becomes one entry with its name, the
 * kind of precision it takes, and only those defaults and aliases that apply to it. The library's
 * Precision values are translated one to one into the tool's own TypePrecision.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dbms.DataTypeEntry
import com.alravia.dbschema.ai.domain.tool.project.dbms.DbmsListDataTypesArguments
import com.alravia.dbschema.ai.domain.tool.project.dbms.DbmsListDataTypesResult
import com.alravia.dbschema.ai.domain.tool.project.dbms.TypePrecision
import com.alravia.dbschema.dbms.DbmsTypes
import com.alravia.dbschema.schema.Precision

class DbmsListDataTypesTool : AiToolHandler<DbmsListDataTypesArguments, DbmsListDataTypesResult> {

    private val toolName = "dbms_list_data_types"

    override val name get() = toolName

    override val description = "Lists the data types of a DBMS, with how each takes a length or a precision."

    override val tags = setOf(ToolPermission.ReadModel)

    override val area: ToolCategory = ToolCategory.Project

    override fun process(arguments: DbmsListDataTypesArguments): DbmsListDataTypesResult {
        val dbmsId = resolveDbmsId(arguments.dbms)
        // Each default is sent only when the type says it has one, and aliases become null rather
        // than an empty list, so a missing field means "does not apply". For example, a type with
        // no default length and no aliases yields an entry with both fields null.
        val entries = DbmsTypes.forDbms(dbmsId).dataTypes.map { type ->
            DataTypeEntry(
                name = type.name,
                precision = type.precision.toTypePrecision(),
                defaultLength = type.defaultLength.takeIf { type.hasDefoLegth() },
                defaultDecimal = type.defaultDecimal.takeIf { type.hasDefoDecimal() },
                aliases = type.aliases.toList().takeIf { it.isNotEmpty() },
            )
        }
        return DbmsListDataTypesResult(types = entries)
    }

    /**
     * The when has no else branch, so it must cover every Precision value; a new Precision value
     * stops this from compiling until it is mapped here.
     */
    private fun Precision.toTypePrecision(): TypePrecision = when (this) {
        Precision.NONE -> TypePrecision.NONE
        Precision.LENGTH -> TypePrecision.LENGTH
        Precision.PRECISION -> TypePrecision.PRECISION
        Precision.DECIMAL -> TypePrecision.DECIMAL
        Precision.ENUMERATION -> TypePrecision.ENUMERATION
    }

    companion object
}
