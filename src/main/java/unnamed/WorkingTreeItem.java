/*
 * BranchTreeView entry labelled "Working Tree"; reloading it shows the working tree in the GitPane
 * and then refreshes it through getRx.
 */
package unnamed;

public final class WorkingTreeItem extends BranchTreeView {
    final GitPane repository;

    WorkingTreeItem(GitPane repository) {
        super(repository, "Working Tree", true);
        this.repository = repository;
    }

    @Override
    public void reloadItems() {
        GitPane.showWorkingTree(this.repository);
        this.repository.getRx().refresh();
    }
}
