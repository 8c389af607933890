/*
 * Maps an integer size to and from the text of an editable combo box, so special sizes appear as
 * MIN, MAX, ORIGINAL or * and other sizes as their digits. setSizeValue writes the text for a
 * number, and getSizeValue reads the current text back, giving 0 for empty or blank text.
 */
package unnamed;

import com.alravia.dbschema.schema.DataType;

import javafx.scene.control.ComboBox;

/**
 * Editable combo box for size values, including the MIN, MAX, ORIGINAL and "*" markers.
 */
public final class ValueRangeComboBox extends ComboBox<String> {

    public static final ValueRangeComboBoxCompanion Companion = new ValueRangeComboBoxCompanion(null);

    /**
     * The value is set before the items are added; the list offers an empty entry, MIN and MAX,
     * while ORIGINAL and * can only be set in code or typed.
     */
    public ValueRangeComboBox(final int sizeValue) {
        setEditable(true);
        setPrefWidth(90);
        setSizeValue(sizeValue);
        // Add ComboBox items
        getItems().addAll("", "MIN", "MAX");

        // Render the entries with ValueListCell
        setCellFactory(_ -> new ValueListCell());
    }

    public final void setSizeValue(int sizeValue) {

        // Checks run in order, so if two markers share a number the earlier label wins; a size
        // equal to the max size becomes "MAX", while 12 becomes "12".
        String value =
                sizeValue == ColumnDefaults.Companion.getMinSize() ? "MIN" :
                        sizeValue == ColumnDefaults.Companion.getMaxSize() ? "MAX" :
                                sizeValue == ColumnDefaults.Companion.getOriginalSize() ? "ORIGINAL" :
                                        sizeValue == DataType.Companion.getWildcardSize() ? "*" :
                                                String.valueOf(sizeValue);
        setValue(value);
    }

    /**
     * Markers match case-insensitively, so typed "max" yields the max size; any other text goes to
     * Integer.parseInt, which throws NumberFormatException for non-numeric input.
     */
    public final int getSizeValue() {
        String value = getValue();
        if (value == null || value.isBlank()) {
            return 0;
        } else if ("MIN".equalsIgnoreCase(value)) {
            return ColumnDefaults.Companion.getMinSize();
        } else if ("MAX".equalsIgnoreCase(value)) {
            return ColumnDefaults.Companion.getMaxSize();
        } else if ("ORIGINAL".equalsIgnoreCase(value)) {
            return ColumnDefaults.Companion.getOriginalSize();
        } else if ("*".equalsIgnoreCase(value)) {
            return DataType.Companion.getWildcardSize();
        } else {
            return Integer.parseInt(value);
        }
    }
}
