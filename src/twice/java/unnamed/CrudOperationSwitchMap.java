/*
 * Table indexed by CrudOperation ordinal that maps Read, Create, Update and Delete to cases 1 to 4
 * in that order; any other constant reads 0.
 */
package unnamed;

public final class CrudOperationSwitchMap {
    public static final int[] $SwitchMap$unnamed$CrudOperation;

    static {
        int[] mapping = new int[CrudOperation.values().length];
        try {
            // Case numbers follow the order of these stores, not CrudOperation's ordinals.
            mapping[CrudOperation.Read.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CrudOperation.Create.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CrudOperation.Update.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CrudOperation.Delete.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$CrudOperation = mapping;
    }
}
