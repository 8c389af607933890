package unnamed;

/**
 * Tab labelled "Revision"; the false flag is passed to the base view unchanged.
 */
public final class RevisionTab extends BranchTreeView {
    final RetryPolicy owner;

    RevisionTab(RetryPolicy retryPolicy) {
        super(retryPolicy, "Revision", false);
        this.owner = retryPolicy;
    }

    @Override
    public void execute() {
        // Runs through the owner's reload, so executing the tab always refreshes from source.
        this.owner.getRx().reload();
    }
}
