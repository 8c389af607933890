/*
 * Background task that runs a callback once it has succeeded. A failure of the task or of the
 * callback goes to an error handler along with a message.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CallbackTask2 extends BaseTask {
    final Function0 action;
    final Function2 onError;

    CallbackTask2(Function0 action, Function2 onError) {
        this.action = action;
        this.onError = onError;
    }


    @Override
    protected void succeeded() {
        try {
            this.action.invoke();
        } catch (Throwable e) {
            Function2 onError = this.onError;
            String message = e.getLocalizedMessage();
            // An exception without a localized message is reported by its class name instead, so
            // onError never receives a null message.
            if (message == null) {
                message = ClassNames.nameOf(e);
            }

            onError.invoke(message, e);
        }

    }


    @Override
    protected void failed() {
        super.failed();
        // super.failed() runs first. Then onError gets the shared BaseTask message and the task's
        // exception.
        this.onError.invoke(BaseTask.errorMessage(), this.getException());
    }
}
