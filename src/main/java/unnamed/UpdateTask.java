/*
 * A JavaFX Task whose call runs the host's runUpdate on the executing thread and returns Kotlin's
 * Unit, so the task's value carries no data.
 */
package unnamed;

import javafx.concurrent.Task;

import kotlin.Unit;

public final class UpdateTask extends Task {
    final QueryBuilderHost owner;

    UpdateTask(QueryBuilderHost host) {
        this.owner = host;
    }

    protected void execute() {
        this.owner.runUpdate();
    }

    public Object call() {
        this.execute();
        return Unit.INSTANCE;
    }
}
