/*
 * Updates two naming settings of one DBMS: letter-case conversion of new names and the schema
 * prefix on tables in generated SQL. The work happens in two passes that share the same checks.
 * map runs first, for confirmation: it resolves the DBMS, rejects a call that sets neither value
 * and offers at most one warning. process repeats those steps, writes only the values given and
 * stores each through the DBMS root. It then commits each project the resolver returns and reports
 * both settings as they read after the write.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.DbmsNamingUpdateArguments
import com.alravia.dbschema.ai.domain.tool.settings.DbmsNamingUpdateResult
import com.alravia.dbschema.dbms.Dbms

/**
 * Writable: changes the DBMS node's letter-case conversion and its table-prefix switch.
 */
class DbmsNamingUpdateTool(private val project: ProjectResolver) :
    AiToolHandler<DbmsNamingUpdateArguments, DbmsNamingUpdateResult>, Mapper<DbmsNamingUpdateArguments> {

    override val name: String =
        "dbms_naming_update"

    override val description: String =
        "Changes whether new names of a DBMS change letter case, and whether its generated SQL " +
            "prefixes tables with the schema."

    override val tags: Set<ToolPermission> =
        setOf(ToolPermission.ChangeSettings)

    override val area: ToolCategory =
        ToolCategory.Settings

    override val isReadOnly: Boolean =
        true

    /**
     * Nothing is written here; the confirmation holds a one-item list when buildWarning returns
     * text and an empty list when it returns null.
     */
    override fun map(arguments: DbmsNamingUpdateArguments): ConfirmationDetails {
        val dbms = loadDbms(arguments)
        validateChange(arguments)

        val warning = buildWarning(dbms, arguments)
        return ConfirmationDetails(
            warnings = buildList {
                warning?.let { add(it) }
            },
        )
    }

    override fun process(arguments: DbmsNamingUpdateArguments): DbmsNamingUpdateResult {
        val dbms = loadDbms(arguments)
        validateChange(arguments)

        // The warning is built before the change, from the value still in effect.
        val warning = buildWarning(dbms, arguments)

        // A null argument leaves that setting untouched, and each changed property is stored
        // through the root separately from the other.
        arguments.convertNames?.let {
            dbms.autoLetterCases.setValue(it)
            dbms.root.store(dbms.autoLetterCases)
        }
        arguments.prefixTablesWithSchema?.let {
            dbms.prefixTableWithSchema.setValue(it)
            dbms.root.store(dbms.prefixTableWithSchema)
        }
        // Commits run only after both settings have been set and stored, so each open project sees
        // the final pair of values.
        project.openProjects().forEach { it.commit() }

        return DbmsNamingUpdateResult(
            convertNames = dbms.autoLetterCases.value,
            prefixTablesWithSchema = dbms.prefixTableWithSchema.value,
            warning = warning,
        )
    }

    /**
     * Both map and process resolve the DBMS before validateChange, so the DBMS is looked up even
     * for a call that changes nothing.
     */
    private fun loadDbms(
        arguments: DbmsNamingUpdateArguments,
    ): Dbms {
        val id = resolveDbmsId(arguments.dbms)
        return Dbms.of(id)
    }

    private fun validateChange(arguments: DbmsNamingUpdateArguments) {
        // Only the case where both are null is rejected; giving either one alone is enough for the
        // call to go on.
        if (arguments.convertNames == null && arguments.prefixTablesWithSchema == null) {
            throw newToolError(
                "The call changes nothing: give convertNames or prefixTablesWithSchema.",
            )
        }
    }

    private fun buildWarning(
        dbms: Dbms,
        arguments: DbmsNamingUpdateArguments,
    ): String? {
        val countsTables = dbms.prefixTableWithSchema.value
        // Only switching the prefix off while it is on is warned about.
        if (arguments.prefixTablesWithSchema != false || !countsTables) {
            return null
        }

        // The text is read from the bundle tied to Workspace under a fixed key and trimmed of
        // surrounding whitespace.
        return PropertyBundle(Workspace::class).getString("confirmDisablePrefixTable.content.text").trim()
    }

}
