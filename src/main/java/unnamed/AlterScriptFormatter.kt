package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.AlterScript
import com.alravia.dbschema.schema.Project

/**
 * Turns an [AlterScript] into script text: each refusal as a leading `-- ` comment line, followed by the
 * sorted script, into which the project's pre/post DDL scripts are injected when nothing was refused.
 */
object AlterScriptFormatter {
    private fun commentLine(s: String): String {
        return "-- $s\n"
    }

    /** Null when the script is empty and has no refusals. */
    fun buildScriptText(script: AlterScript, project: Project?): String? {
        // Refusals alone still produce text, made only of comment lines.
        if (script.isEmpty && script.refusals.isEmpty()) return null
        val refusalComments = script.refusals.joinToString("") { r -> commentLine(r) }
        val sortedScript = script.sort()

        //Inject Pre and Post Scripts
        if (script.refusals.isEmpty() && project != null) {
            project.injectDDLPrePostScripts(sortedScript)
        }
        // Refusal comments always come before the script body.
        return refusalComments + sortedScript
    }
}
