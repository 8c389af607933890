package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.input.drag.DragKind
import javafx.scene.input.TransferMode

/** What a released drag came to. */
class DragOutcome(val kind: DragKind, val mode: TransferMode?)
