/*
 * Wraps a two-argument callback as a SimpleRule. The text, model class and conditions go to the
 * superclass, and getFunction returns the callback as it was passed in.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class CallbackAction extends SimpleRule {
    private final Function2 callback;

    CallbackAction(Function2 callback, String text, Class modelObjectClass, String[] includeIgnoreConditions) {
        super(text, modelObjectClass, includeIgnoreConditions);
        this.callback = callback;
    }

    @Override
    public Function2 getFunction() {
        return this.callback;
    }

}
