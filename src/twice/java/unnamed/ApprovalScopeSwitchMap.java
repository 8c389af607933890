/*
 * Maps ApprovalScope ordinals to case numbers, Conversation 1 and UntilExit 2; a constant missing
 * at run time is skipped and its slot stays 0.
 */
package unnamed;

public final class ApprovalScopeSwitchMap {
    public static final int[] $SwitchMap$unnamed$ApprovalScope;

    static {
        int[] iArr = new int[ApprovalScope.values().length];
        try {
            iArr[ApprovalScope.Conversation.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ApprovalScope.UntilExit.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        $SwitchMap$unnamed$ApprovalScope = iArr;
    }
}
