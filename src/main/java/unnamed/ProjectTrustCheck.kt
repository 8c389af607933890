@file:JvmName("ProjectTrustCheck")

package unnamed

import com.alravia.dbschema.schema.Project

/**
 * Whether the project contains custom code: a sync filter, a sync init script, or a schema or table script
 * with a script placeholder.
 */
public fun hasCustomCode(project: Project): Boolean {
    // Any non-blank sync filter or sync init script counts as custom code, whatever its content.
    if (!project.syncFilter.isNullOrBlank() || !project.syncInitScript.isNullOrBlank()) {
        return true
    }
    // Returns at the first script found, so later schemas and tables are not examined.
    for (schema in project.schemas) {
        if (containsScriptMarker(schema.preScript)
            || containsScriptMarker(schema.postScript)) {
            return true
        }
        for(table in schema.tables) {
            if (containsScriptMarker(table.preScript)
                || containsScriptMarker(table.postScript)) {
                return true
            }
        }
    }
    return false
}

/**
 * Whether the text may contain a script placeholder.
 */
private fun containsScriptMarker(text: String?): Boolean =
    text != null && ('$' in text || "<%" in text)


/**
 * The stored project stays trusted only when both projects are trusted.
 */
public fun mergeCodeTrust(storedProject: Project, connectProject: Project) {
    // Trust can only be lost here: a trusted stored project is downgraded when the connecting
    // project is untrusted, and never upgraded.
    storedProject.isCodeTrusted = storedProject.isCodeTrusted && connectProject.isCodeTrusted
}
