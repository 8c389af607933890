/*
 * Maps the ordinal of TemplateMode.template to case number 1; any other slot stays 0.
 */
package unnamed;

public final class TemplateModeSwitchMap {
    public static final int[] $SwitchMap$unnamed$TemplateMode;

    static {
        int[] iArr = new int[TemplateMode.values().length];
        try {
            iArr[TemplateMode.template.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$TemplateMode = iArr;
    }
}
