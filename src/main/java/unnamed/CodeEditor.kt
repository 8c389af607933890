/*
 * Wraps an Sql object as the tab kind that createTab picks for code.
 */
package unnamed

import com.alravia.dbschema.schema.Sql

data class CodeEditor(val code: Sql) : EditorTabKind
