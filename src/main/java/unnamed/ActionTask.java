/*
 * Background task that invokes its stored callback when the base class calls the succeeded hook.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ActionTask extends BackgroundTask2 {
    final Function0 action;

    ActionTask(Function0 action) {
        super();
        this.action = action;
    }

    @Override
    protected void succeeded() {
        this.action.invoke();
    }
}
