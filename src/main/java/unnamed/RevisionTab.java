package unnamed;

/**
 * Tab labelled "Revision"; the false flag is passed to the base view unchanged.
 */
public final class RevisionTab extends BranchTreeView {
    final GitPane owner;

    RevisionTab(GitPane retryPolicy) {
        super(retryPolicy, "Revision", false);
        this.owner = retryPolicy;
    }

    @Override
    public void reloadItems() {
        // Lists the files of the revision selected in the owner, read again from the repository.
        GitPane.showRevision(this.owner);
    }
}
