package unnamed;

/**
 * Singleton action meaning the updater should run; the private constructor keeps INSTANCE the only
 * value.
 */
public final class RunTheUpdaterAction implements UpdaterAction {
    public static final RunTheUpdaterAction INSTANCE=new RunTheUpdaterAction();

    private RunTheUpdaterAction() {
    }

    @Override
    public String toString() {
        return "RunTheUpdater";
    }

    @Override
    public int hashCode() {
        // Constant hash, because every instance is equal to every other, as equals shows.
        return 72962029;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof RunTheUpdaterAction)) {
            return false;
        }
        return true;
    }
}
