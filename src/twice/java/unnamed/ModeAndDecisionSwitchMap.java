/*
 * Builds two lookup tables in one static block: AgentMode ordinals to case numbers, Assistant 1,
 * McpAgent 2, Puppet 3, and AllowDecision ordinals to Allow 1, AllowForConversation 2, DontAllow
 * 3.
 */
package unnamed;

public final class ModeAndDecisionSwitchMap {
    public static final int[] $SwitchMap$unnamed$AgentMode;
    public static final int[] $SwitchMap$unnamed$AllowDecision;

    static {
        int[] iArr = new int[AgentMode.values().length];
        try {
            iArr[AgentMode.Assistant.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[AgentMode.McpAgent.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[AgentMode.Puppet.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        $SwitchMap$unnamed$AgentMode = iArr;
        // Each table is sized from its own enum's values, and any constant missing at run time is
        // skipped by its NoSuchFieldError catch, leaving slot 0, which matches no case.
        int[] iArr2 = new int[AllowDecision.values().length];
        try {
            iArr2[AllowDecision.Allow.ordinal()] = 1;
        } catch (NoSuchFieldError e4) {
        }
        try {
            iArr2[AllowDecision.AllowForConversation.ordinal()] = 2;
        } catch (NoSuchFieldError e5) {
        }
        try {
            iArr2[AllowDecision.DontAllow.ordinal()] = 3;
        } catch (NoSuchFieldError e6) {
        }
        $SwitchMap$unnamed$AllowDecision = iArr2;
    }
}
