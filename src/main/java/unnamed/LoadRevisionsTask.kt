/*
 * Loads everything the Git pane shows. On the worker thread it opens the store on first use,
 * rescans the repository, recomputes ahead/behind, collects working-tree status into the store's
 * file changes and plots commit history. On the FX thread, success either starts a workspace save,
 * which queues its own reload, or fills the title, commits table, branch menu, changes tree,
 * author fields and commit message. Failure picks among three handlers by exception type.
 */
package unnamed

import javafx.concurrent.Task
import javafx.scene.control.ButtonType
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.control.TreeItem
import org.eclipse.jgit.api.Git
import org.eclipse.jgit.api.ListBranchCommand
import org.eclipse.jgit.api.errors.TransportException
import org.eclipse.jgit.revplot.PlotCommitList
import org.eclipse.jgit.submodule.SubmoduleWalk
import org.eclipse.jgit.treewalk.filter.AndTreeFilter
import org.eclipse.jgit.treewalk.filter.PathFilterGroup
import org.eclipse.jgit.treewalk.filter.TreeFilter

/**
 * Load the GIT revisions and the branch list.
 *
 */
class LoadRevisionsTask(private val task: GitPane) : Task<PlotCommitList<*>>() {

    /**
     * The area is re-enabled only by the success path that fills the UI; after failed(), or when a
     * save is started instead, it stays read-only.
     */
    init {
        // the commit message stays read-only while the revisions are loading
        task.commitMessageArea.isEditable = false
    }

    private fun loadRevisions(): PlotCommitList<*> {
        updateMessage("Loading revisions...")
        // The store is opened only once per pane. If project is null, the !! throws and the task
        // ends in failed().
        if (!task.isGitStoreInitialized) {
            val project = task.project!!
            task.gitStore = RepositoryLocator.openFromProject(project)
            task.gitStore.excludeModelBackups()
        }
        task.gitStore.repository.scanForRepoChanges()
        task.aheadBehind = task.gitStore.aheadBehind()

        // IgnoreSubmoduleMode.NONE keeps submodule changes in the status, so they reach the
        // file-change list.
        Git(task.gitStore.repository).use { git ->
            val status = git
                .status()
                .setIgnoreSubmodules(SubmoduleWalk.IgnoreSubmoduleMode.NONE)
                .call()

            // resolve returns null when HEAD cannot be resolved, for example in a repository with
            // no commits yet.
            task.gitStore.updateFileChanges(
                StatusCollector.collectStatus(
                    status,
                    task.gitStore.repository.resolve("HEAD")
                )
            )

            // When filtering by project, ANY_DIFF combined with the path group keeps only commits
            // that change the model file path. A null filter plots every commit.
            val filter = if (task.filterByProject()) {
                AndTreeFilter.create(
                    PathFilterGroup.createFromStrings(task.gitStore.modelFilePath.value),
                    TreeFilter.ANY_DIFF
                )
            } else {
                null
            }
            // The plotted list becomes the task value and is read in succeeded().
            return task.gitStore.plotHistory(
                task.gitStore.repository.branch,
                task.allBranches(),
                filter,
                -1,
                null
            )
        }
    }

    override fun succeeded() {
        // && short-circuits, so the confirm dialog appears only when a save is pending and
        // quitting is not allowed. Clearing the flag stops the next load from asking again. If the
        // user declines, the else branch fills the UI as usual.
        if (task.saveProjectFirst && !task.workspace.isQuitAllowed() &&
            task.rx.confirm(task.dialogScene, "saveProjectDialog")
        ) {
            task.saveProjectFirst = false
            task.rx.execute(SaveWorkspaceTask(task))
        } else {
            task.setDialogTitle(
                task.rx.getString(
                    "dialog.titleWithRepository.text",
                    task.gitStore.modelPath.fileName.toString(),
                    task.gitStore.repository.workTree.name
                )
            )
            task.updateAheadBehindLabel()
            //
            task.commits.clear()
            // With 3 commits the table holds 4 rows: row 0 is null and is the one selected.
            task.commits.addAll(value)
            task.commits.add(0, null)
            task.commitsTable.selectionModel.select(0)
            try {
                Git(task.gitStore.repository).use { git: Git ->
                    task.branchButton.text = "Branch: " + task.gitStore.currentBranchName()
                    task.branchButton.items.clear()
                    var server: String? = null
                    // ListMode.ALL returns local and remote refs together. A bold server header is
                    // added each time remoteName differs from the previous branch's, so grouping
                    // depends on listing order: if the same remote shows up non-adjacently, its
                    // header repeats.
                    for (branch in git.branchList().setListMode(ListBranchCommand.ListMode.ALL).call()) {
                        val branchName = branch.name
                        // Matching is by "/" + current name as a suffix. With current branch main,
                        // both refs/heads/main and refs/remotes/origin/main count as current, and
                        // neither gets actions.
                        val isCurrent = branchName.endsWith("/" + task.gitStore.currentBranchName())
                        val branchServer = GitProjectStore.remoteName(branch)
                        val branchDisplayName = GitProjectStore.shortBranchName(branch)
                        // add a bold header item whenever the server changes
                        if (server != branchServer) {
                            val gitServerMenuItem = MenuItem(branchServer, CommonIcons.serverIcon().createNode())
                            gitServerMenuItem.styleClass.add("font-bold")
                            task.branchButton.items.add(gitServerMenuItem)
                            server = branchServer
                        }
                        //
                        val branchMenu = task.rx.menu(
                            if (isCurrent) "currentBranchMenu" else "branchMenu"
                        ).also { it.text = branchDisplayName }
                        if (isCurrent) {
                            branchMenu.styleClass.add("font-bold")
                        }
                        task.branchButton.items.add(branchMenu)
                        // nothing to do on current branch
                        if (!isCurrent) {
                            // Each action runs as its own task when its item is picked, never
                            // while the menu is being built.
                            branchMenu.items.add(
                                task.rx.menuItem("checkoutBranch") {
                                    task.rx.execute(task.checkoutBranch(branch.name))
                                }
                            )
                            // show the merge option for branches
                            branchMenu.items.add(task.rx.menuItem("mergeBranch") {
                                task.rx.execute(task.mergeBranch(branch))
                            })
                            // show delete option for branches
                            branchMenu.items.add(SeparatorMenuItem())
                            branchMenu.items.add(
                                task.rx.menuItem("deleteBranch") {
                                    task.rx.execute(task.deleteBranch(branch))
                                }
                            )
                        }
                    }
                    // These fixed entries always follow the branch list, because the items were
                    // cleared at the start of this run.
                    task.branchButton.items.addAll(task.rx.menuItems("separator", "gitBranch", "modelHistory", "continueRebase"))
                    task.branchButton.isVisible = true
                    task.changesTree.root.children.clear()
                    // The tree is rebuilt from scratch, and the count label is the number of
                    // top-level items.
                    for (s in task.gitStore.sortedFileChanges) {
                        task.changesTree.root.children.add(TreeItem(s))
                    }
                    task.changesCountLabel.text = task.changesTree.root.children.size.toString()
                    // A preference wins over git config. The field is filled only while empty, so
                    // typed values survive reloads.
                    if (task.authorNameField.text.isNullOrEmpty()) {
                        task.authorNameField.text = PreferenceStore2.getString("gitAuthorName") ?: task.userConfig("name")
                    }
                    if (task.authorEmailField.text.isNullOrEmpty()) {
                        task.authorEmailField.text =
                            PreferenceStore2.getString("gitAuthorEmail") ?: task.userConfig("email")
                    }
                    //
                    task.commitMessageArea.isEditable = true
                    // A pending merge message is used only when the area is blank; text the user
                    // typed is kept.
                    if (task.commitMessageArea.text.isNullOrBlank()) {
                        task.gitStore.mergeMessage()?.let {
                            task.commitMessageArea.text = it
                        }
                    }
                    task.refreshStaging()
                    task.refreshButtons()
                }
            } catch (e: Throwable) {
                GitPane.LOG.error(e)
                task.rx.showError(task.dialogScene, e)
            }
        }
        // refreshFlags runs on both branches, including the save path.
        task.rx.refreshFlags()
    }

    override fun failed() {
        // The changes tree is emptied on every failure, so stale entries are never left shown.
        task.changesTree.root.children.clear()
        if (exception is RepositoryIoException) {
            GitPane.LOG
                .info { exception.localizedMessage }
            task.commitsTable.placeholder = task.rx.label("createAndCloneRepositoryLabel")
            task.rx.refreshFlags()
        } else if (exception is TransportException && task.isGitStoreInitialized) {
            GitPane.LOG.error(exception)
            val childScene = task.dialogScene
            CredentialsDialog(
                childScene,
                task.gitStore.transportConfig
            )
                .showDialog()
                .filter { it == ButtonType.OK }
                .ifPresent { _ ->
                    task.rx.execute(task.createReloadRevisionsAndStatusTask())
                }
        } else {
            GitPane.LOG.error(exception) { "Error listing GIT revisions" }
            task.commitsTable.placeholder = task.rx.label("createAndCloneRepositoryLabel")
            task.rx.refreshFlags()
        }
    }

    override fun call(): PlotCommitList<*> {
        return loadRevisions()
    }
}
