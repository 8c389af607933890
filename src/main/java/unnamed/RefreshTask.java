/*
 * JavaFX task that selects the default model in call(), off the FX thread. When it succeeds, it
 * refreshes the answer panel, the workspace's model link and the workspace dialogs.
 */
package unnamed;

import javafx.concurrent.Task;

import kotlin.Unit;

public final class RefreshTask extends Task {
    final AiAnswerPanel owner;

    protected void runWork() {
        this.owner.selectDefaultModel();
    }

    @Override
    protected void succeeded() {
        // JavaFX runs succeeded on the application thread, and only after call returns without
        // throwing.
        this.owner.refresh();
        this.owner.getWorkspace().refreshModelLink();
        this.owner.getWorkspace().getDialogs().refresh();
    }

    @Override
    public Object call() {
        runWork();
        return Unit.INSTANCE;
    }

    RefreshTask(AiAnswerPanel owner) {
        this.owner = owner;
    }
}
