/*
 * Tab kind holding a Script, which createTab picks for script units.
 */
package unnamed

import com.alravia.dbschema.schema.Script

data class ScriptEditor(val script: Script) : EditorTabKind
