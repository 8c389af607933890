/*
 * Maps a tree unit to an editor tab kind: a Shape3's unit is matched as Diagram, Script or Sql;
 * anything else becomes UnitEditor.
 */
package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.Script
import com.alravia.dbschema.schema.Sql

fun createTab(unit: TreeUnit): EditorTabKind {
    // A unit that is not a Shape3 gives null here and falls through to UnitEditor with the
    // original unit.
    return when (val obj = (unit as? Shape3)?.unit) {
        is Diagram -> DiagramTab(obj)
        is Script  -> ScriptEditor(obj)
        is Sql     -> CodeEditor(obj)
        else       -> UnitEditor(unit)
    }
}
