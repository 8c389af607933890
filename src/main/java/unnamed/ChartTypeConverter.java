/*
 * Turns ChartType values into display text for a JavaFX control by looking up "type.<label>.text"
 * in the owning ChartEditPane's messages; a null type becomes an empty string.
 */
package unnamed;

import javafx.util.StringConverter;

public final class ChartTypeConverter extends StringConverter {
    final ChartEditPane owner;

    ChartTypeConverter(ChartEditPane chartEditPane) {
        this.owner = chartEditPane;
    }

    public String format(ChartType input) {
        String s;
        if (input != null) {
            ChartType chartType = input;
            ChartEditPane owner = this.owner;
            ChartType it = chartType;
            int p = 0;
            s = ChartEditPane.messagesOf(owner).getString("type." + it.getLabel() + ".text", new String[0]);
        } else {
            s = null;
        }
        // A null from the message lookup also ends as "", so the control is never handed null.
        return s == null ? "" : s;
    }

    /**
     * Any input text, null included, yields BAR.
     */
    public ChartType parse(String str) {
        return ChartType.BAR;
    }

    @Override
    public String toString(Object obj) {
        return format((ChartType) obj);
    }

    public Object fromString(String str) {
        return parse(str);
    }
}
