package unnamed;

/**
 * One run the puppet is managing: it has a number of its own and can be cancelled and completed.
 */
public interface ManagedRun {
    /**
     * Number that tells this run apart from the others.
     */
    int runId();
    void cancel();
    void complete();
}
