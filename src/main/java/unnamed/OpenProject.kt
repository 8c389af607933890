/*
 * Adapts one Workspace window to SyncContext under its registered id. The project, connection
 * state, diagram and pairs are read from the window on each access, so they follow its current
 * state. Equality compares only the window by identity, so two wrappers of the same window are
 * equal and hash alike.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.Project

/**
 * A [SyncContext] for an open project window under its registered id; every other attribute
 * is read from [session].
 */
class OpenProject(private val id: String, override val session: Workspace) : SyncContext {
    override val title: String
        get() = id
    override val project: Project
        get() = session.project()
    override val isConnected: Boolean
        get() = session.isConnected()
    override val isPaused: Boolean
        get() = session.isPaused()
    override fun canCommit(): Boolean = session.canCommit()
    override val diagram: Diagram
        get() = session.diagram()
    override val pairs: List<SyncPair>
        get() = session.syncPairs.toList()

    /**
     * The id is not compared: wrappers of the same window are equal whatever id they carry.
     */
    override fun equals(other: Any?): Boolean = other is OpenProject && other.session === session

    /**
     * The identity hash matches the identity comparison in equals.
     */
    override fun hashCode(): Int = System.identityHashCode(session)

    override fun start() {
        session.start()
    }

    override fun cancel() {
        session.cancel()
    }

    override fun commit() {
        session.commit()
        session.projectTree().refresh()
    }

    /**
     * Writes the project to its file, then repaints, so the views and tree show the saved state.
     */
    override fun refresh() {
        session.save()
        session.repaint()
        session.projectTree().refresh()
    }

    override fun syncPair(pair: SyncPair, onDone: () -> Unit) {
        // The pair is listed in the window's pairs while the dialog is open; the automation
        // callback removes it, then calls onDone.
        session.syncPairs.add(pair)
        ScriptDialog(
            session,
            session.window,
            pair,
            false,
            ScriptMode.script,
            null,
            "AI",
            true,
            null,
            null,
            automation = {
                session.syncPairs.remove(pair)
                onDone()
            }
        )
            .showDialog()
    }
}
