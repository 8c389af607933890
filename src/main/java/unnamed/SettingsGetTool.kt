/*
 * Answers the settings_get tool call with the diagram notations, the strict notation flag and the
 * model-check switch, plus the naming settings of one DBMS when the arguments name one. It
 * declares only the ReadModel permission.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.NotationKind
import com.alravia.dbschema.ai.domain.tool.settings.SettingsGetArguments
import com.alravia.dbschema.ai.domain.tool.settings.SettingsGetResult
import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Project

class SettingsGetTool : AiToolHandler<SettingsGetArguments, SettingsGetResult> {
  override val name: String = "settings_get"

  override val description: String =
      "Reads the diagram notation and its strict flag, whether model checks are on, and the naming settings of a DBMS."

  override val tags: Set<ToolPermission> = setOf(ToolPermission.ReadModel)

  override val area: ToolCategory = ToolCategory.Settings

  override fun process(arguments: SettingsGetArguments): SettingsGetResult {
    // When arguments.dbms is null, dbms stays null and both naming fields of the result become
    // null.
    val dbms: Dbms? = arguments.dbms?.let { Dbms.forName(resolveDbmsId(it)) }
    // Project.notation(false) fills notation and Project.notation(true) fills mongoDbNotation,
    // following the serializer's element order.
    return SettingsGetResult(NotationKind.findByNotation(Project.notation(false)),
        NotationKind.findByNotation(Project.notation(true)), Project.strictNotation(),
        AppContext.settings().checksEnabled, dbms?.getAutoLetterCases()?.value,
        dbms?.getPrefixTableWithSchema()?.value)
  }

  companion object
}
