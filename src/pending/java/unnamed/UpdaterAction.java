package unnamed;

/**
 * Action to take regarding the updater.
 */
public sealed interface UpdaterAction permits DoNotRunTheUpdaterAction, RunTheUpdaterAction, DeferTheUpdaterAction {
}
