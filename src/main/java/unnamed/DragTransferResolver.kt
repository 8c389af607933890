package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.input.keyboard.Modifier
import javafx.scene.input.TransferMode

/**
 * The [TransferMode] a drag is dropped in, for [modifiers] held.
 *
 * With [Modifier.META] as [modifier], the pair read is [Modifier.ALT] and [Modifier.META]; with any other,
 * it is [Modifier.CTRL] and [Modifier.SHIFT]. Both of the pair held is LINK, the first alone is COPY, and
 * anything else is MOVE.
 *
 * @param modifiers The modifiers held while the drag is dropped.
 * @param modifier Picks which pair of modifiers is read.
 * @return The mode the drag is dropped in.
 */
public fun transferModeFor(modifiers: Set<Modifier>, modifier: Modifier): TransferMode {
    // With META, ALT stands in for the link key and META for the copy key; otherwise CTRL links
    // and SHIFT copies. CTRL with SHIFT gives LINK, CTRL alone COPY, SHIFT alone MOVE.
    val (link, copy) = if (modifier == Modifier.META) Modifier.ALT to Modifier.META else Modifier.CTRL to Modifier.SHIFT
    return if (link in modifiers && copy in modifiers) TransferMode.LINK
    else if (link in modifiers) TransferMode.COPY
    else TransferMode.MOVE
}
