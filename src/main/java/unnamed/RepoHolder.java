/*
 * Wraps one CommitInfo, fixed at construction and exposed read-only through getRepo.
 */
package unnamed;

final class RepoHolder {
    private final CommitInfo repo;

    public RepoHolder(CommitInfo repo) {
        this.repo = repo;
    }

    public final CommitInfo getRepo() {
        return this.repo;
    }
}
