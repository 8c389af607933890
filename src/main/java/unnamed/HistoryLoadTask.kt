/*
 * Loads the model file's commit history on a background thread and pairs each commit with the
 * parsed project before and after it. call runs loadHistory off the UI thread. On success an empty
 * result only shows a message; otherwise the pairs fill a CommitTreePane, which is then opened. On
 * failure the exception is logged and shown.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.Project
import javafx.concurrent.Task
import org.eclipse.jgit.revwalk.RevCommit

class HistoryLoadTask internal constructor(val owner: GitPane) :
        Task<List<Pair<RevCommit, SyncPair>>>() {

    override fun call(): List<Pair<RevCommit, SyncPair>> = loadHistory()

    override fun succeeded() {
        if (value.isEmpty()) {
            owner.getRx().showMessage(owner.findScene(),
                    "No committed revisions found for the model file."
            )
            return
        }

        val historyPane = CommitTreePane(owner)
        value.forEach { pair -> historyPane.addCommit(pair.first, pair.second) }
        historyPane.showDialog()
    }

    override fun failed() {
        GitPane.logger.error(exception) { failureTitle() }
        owner.getRx().showError(owner.findScene(), exception)
    }

    private fun failureTitle() = "Error loading the model file history"

    protected fun loadHistory(): List<Pair<RevCommit, SyncPair>> {
        updateMessage("Loading model file history...")
        val entries = owner.gitStore.listHistory(owner.gitStore.modelFilePath)
        val result = ArrayList<Pair<RevCommit, SyncPair>>()

        entries.forEachIndexed { index, entry ->
            updateMessage("Loading model revision ${index + 1} of ${entries.size}...")
            val commit = entry.commit
            // Either side can end up null: no new or old content, no parent commit, or a parse
            // yielding null.
            val current = entry.newContent?.let { owner.gitStore.parseProjectOrNull(it, commit) }
            val previous = entry.parentCommit?.let { parent -> entry.oldContent?.let { oldContent -> owner.gitStore.parseProjectOrNull(oldContent, parent) } }
            // The id comes from the current project, else the previous one; if both are null the
            // entry is skipped, and a missing side is replaced by an empty project carrying that
            // id.
            val dbId = current?.dbId ?: (previous ?: return@forEachIndexed).dbId
            result += commit to SyncPair(
                    previous ?: Project("Empty Project", dbId),
                    current ?: Project("Empty Project", dbId)
            )
        }

        return result
    }
}
