package unnamed;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextFilterFactory {
    private TextFilterFactory() { }
    static final TextFilterFactory instance = new TextFilterFactory();

    @NotNull
    public final TextFilter parse(@Nullable String text) {
        // Null and blank input both end up as "", which maps to DefaultSetting.
        String trimmed = text != null ? StringsKt.trim((CharSequence) text).toString() : null;
        String value = trimmed != null ? trimmed : "";
        if (((CharSequence) value).length() == 0) {
            return (TextFilter) DefaultSetting.instance;
        }
        // "[off]" matches in any case, e.g. "[OFF]"; any other text becomes a vendor level,
        // trimmed.
        return StringsKt.equals(value, "[off]", true) ? (TextFilter) OffSetting.instance : (TextFilter) new VendorReasoningLevel(value);
    }
}
