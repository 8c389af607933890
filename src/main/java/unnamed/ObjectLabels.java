/*
 * Finds the option registered for a check in ModelCheckRegistry and returns its hint. It returns
 * null when the check has no registered option.
 */
package unnamed;

public final class ObjectLabels {
    private static final String lookupLabel(CheckRule check) {
        BooleanOption param = ModelCheckRegistry.INSTANCE.lookupCheck(check);
        return param != null ? param.hint() : null;
    }

    public static final String getLabel(CheckRule check) {
        return lookupLabel(check);
    }
}
