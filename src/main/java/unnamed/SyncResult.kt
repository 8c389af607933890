package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.AlterScript
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncAction
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide

/**
 * Derives counts and script text on demand from the pair and the script, so each read reflects
 * their current state.
 */
class SyncResult(val pair: SyncPair, private val script: AlterScript) {
    val diffCount: Int
        get() = pair.diffCount

    val dropCount: Int
        get() = pair.actionWillDrop(SyncAction.noAction, SyncSide.right, false)

    val scriptText: String
        get() = script.toString()

    /** The script text, as the migration compare dialog stores it. */
    fun storeSource(): String = scriptText

    /** The compared pair, opened in the synchronization dialog. */
    fun compareTree(): SyncPair = pair
}
