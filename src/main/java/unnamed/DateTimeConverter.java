/*
 * Converts between text and a DateTimePicker's value. The full LocalDateTime is stored on the
 * picker's date-time property, while only its date part is returned. Formatting uses the picker's
 * current date-time and formatter. Parsing tries the main formatter first, then each alternative
 * formatter, then a plain ISO date at midnight.
 */
package unnamed;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;

import javafx.util.StringConverter;

import kotlin.text.StringsKt;

public final class DateTimeConverter extends StringConverter<LocalDate> {
    final DateTimePicker editor;

    public DateTimeConverter(DateTimePicker dateTimePicker) {
        this.editor = dateTimePicker;
    }

    /**
     * The text comes from the editor's current date-time, not from the argument; when there is no
     * date-time, or formatting yields null, the result is an empty string.
     */
    public String formatDate(LocalDate date) {
        LocalDateTime it = this.editor.getDateTime();
        String result;
        if(it != null) {
            String formatted = it.format(this.editor.getFormatter());
            if(formatted != null) {
                result = formatted;
                return result;
            }
        }

        result = "";
        return result;
    }

    public LocalDate parseDate(String text) {
        CharSequence sequence = (CharSequence)text;
        // Null, empty text or "NULL" in any letter case clears the picker's value and returns
        // null.
        if((sequence == null || sequence.length() == 0) ? true : StringsKt.equals("NULL", text, true)) {
            this.editor.getDateTimeProperty().set(null);
        } else {
            LocalDateTime localDateTime = null;

            try {
                localDateTime = LocalDateTime.parse((CharSequence)text, this.editor.getFormatter());
            } catch (DateTimeParseException e) {
                // fall back to the alternative formats below
            }

            // The alternative formatters are tried in list order, and the loop breaks on the first
            // one that parses.
            if(localDateTime == null) {
                for (DateTimeFormatter formatterVariant : (List<DateTimeFormatter>) this.editor.getFormatters()) {
                    try {
                        localDateTime = LocalDateTime.parse((CharSequence)text, formatterVariant);
                        break;
                    } catch (DateTimeParseException e) {
                        // try the next format
                    }
                }
            }

            if(localDateTime == null) {
                try {
                    // As a last resort, text in yyyy-MM-dd form becomes that day at midnight.
                    localDateTime = LocalDateTime.of(LocalDate.parse((CharSequence)text, DateTimeFormatter.ISO_LOCAL_DATE), LocalTime.MIDNIGHT);
                } catch (DateTimeParseException e) {
                    // unparseable text leaves the value empty
                }
            }

            // The property is set even when every parse failed, so unparseable text clears the
            // stored value.
            this.editor.getDateTimeProperty().set(localDateTime);
            return localDateTime != null ? localDateTime.toLocalDate() : null;
        }

        return null;
    }

    @Override
    public String toString(LocalDate date) {
        return formatDate(date);
    }

    @Override
    public LocalDate fromString(String text) {
        return parseDate(text);
    }
}
