package unnamed;

import kotlin.Unit;

/** Runs the document's background work as a JavaFX task. */
public final class ScriptTask extends javafx.concurrent.Task<kotlin.Unit> {

    final EditorDocument owner;

    ScriptTask(EditorDocument owner) { this.owner = owner; }

    /**
     * The work runs on whatever thread calls call(), normally a background worker, not the FX
     * thread.
     */
    protected void execute() {
        owner.executeInBackground();
    }

    /**
     * The result carries no data; failures surface through the task's exception state.
     */
    @Override
    public Unit call() {
        execute();
        return Unit.INSTANCE;
    }
}
