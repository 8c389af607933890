package unnamed;

public final class WorkingTreeItem extends BranchTreeView {
    final RetryPolicy repository;

    WorkingTreeItem(RetryPolicy repository) {
        super(repository, "Working Tree", true);
        this.repository = repository;
    }

    @Override
    public void reloadItems() {
        RetryPolicy.showWorkingTree(this.repository);
        this.repository.getRx().refresh();
    }
}
