/*
 * Extends the JavaFX DatePicker so it edits a date together with a time of day. The full value
 * lives in dateTimeProperty, while the inherited value property holds only its date part.
 * Listeners keep the two in step: picking a day keeps the previous time, and setting a date-time
 * pushes its date back into value. A pattern string drives both formatter and the editor's width.
 * Typed text is committed when the editor loses focus.
 */
package unnamed

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.DatePicker

class DateTimePicker : DatePicker() {
    /**
     * PatternProperty replaces this on every setPattern call, so a direct assignment lasts only
     * until the next pattern change.
     */
    var formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    /**
     * Starts at the current date-time; null means no value and clears the picker's date.
     */
    val dateTimeProperty: ObjectProperty<LocalDateTime?> = SimpleObjectProperty(LocalDateTime.now())
    private val patternProperty = PatternProperty(this)
    /**
     * Holds ISO formats and fixed patterns with several separators and field orders, each with and
     * without seconds and milliseconds.
     */
    val formatters: List<DateTimeFormatter> =
        listOf<DateTimeFormatter>(
            DateTimeFormatter.ISO_DATE_TIME,
            DateTimeFormatter.ISO_LOCAL_DATE_TIME,
            DateTimeFormatter.ISO_OFFSET_DATE_TIME,
            DateTimeFormatter.ISO_LOCAL_DATE,
            DateTimeFormatter.ISO_DATE,
            DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss.SSS"),
            DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"),
            DateTimeFormatter.ofPattern("dd/MM/yyyy"),
            DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss.SSS"),
            DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss"),
            DateTimeFormatter.ofPattern("dd.MM.yyyy"),
            DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss.SSS"),
            DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss"),
            DateTimeFormatter.ofPattern("dd-MM-yyyy"),
            DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss.SSS"),
            DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss"),
            DateTimeFormatter.ofPattern("MM/dd/yyyy"),
            DateTimeFormatter.ofPattern("MM-dd-yyyy HH:mm:ss.SSS"),
            DateTimeFormatter.ofPattern("MM-dd-yyyy HH:mm:ss"),
            DateTimeFormatter.ofPattern("MM-dd-yyyy"),
            DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss.SSS"),
            DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss"),
            DateTimeFormatter.ofPattern("yyyy/MM/dd"),
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"),
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"),
            DateTimeFormatter.ofPattern("yyyy-MM-dd"),
            DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm:ss.SSS"),
            DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm:ss"),
            DateTimeFormatter.ofPattern("yyyy.MM.dd"),
            DateTimeFormatter.ofPattern("yyyy\u5e74MM\u6708dd\u65e5 HH:mm:ss.SSS"),
            DateTimeFormatter.ofPattern("yyyy\u5e74MM\u6708dd\u65e5 HH:mm:ss"),
            DateTimeFormatter.ofPattern("yyyy\u5e74MM\u6708dd\u65e5"),
            DateTimeFormatter.ofPattern("dd/MM/yyyy HH.mm.ss.SSS"),
            DateTimeFormatter.ofPattern("dd/MM/yyyy HH.mm.ss"),
            DateTimeFormatter.ofPattern("dd/MM/yyyy"),
            DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm:ss.SSS"),
            DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm:ss"),
            DateTimeFormatter.ofPattern("dd MMM yyyy"),
            DateTimeFormatter.ofPattern("d/M/yyyy HH:mm:ss.SSS"),
            DateTimeFormatter.ofPattern("d/M/yyyy HH:mm:ss"),
            DateTimeFormatter.ofPattern("d/M/yyyy"),
            DateTimeFormatter.ofPattern("d-M-yyyy HH:mm:ss.SSS"),
            DateTimeFormatter.ofPattern("d-M-yyyy HH:mm:ss"),
            DateTimeFormatter.ofPattern("d-M-yyyy"),
            DateTimeFormatter.ofPattern("d.MM.yyyy HH:mm:ss.SSS"),
            DateTimeFormatter.ofPattern("d.MM.yyyy HH:mm:ss"),
            DateTimeFormatter.ofPattern("d.MM.yyyy")
        )

    val dateTime: LocalDateTime?
        get() = this.dateTimeProperty.get()

    val pattern: String
        get() = this.patternProperty.get() as String

    init {
        this.styleClass.add("datetime-picker")
        // This call must come before updateColumnCount, because pattern casts the property value
        // to String and the property starts out null.
        this.setPattern("yyyy-MM-dd HH:mm:ss")
        this.setConverter(DateTimeConverter(this))
        this.updateColumnCount()
        this.valueProperty().addListener { value, old, new ->
            this.onDateChanged(
                value as ObservableValue<out LocalDate?>,
                old,
                new
            )
        }
        // The two listeners feed each other but stop after one round. JavaFX fires change
        // listeners only when the new value is not equal to the old one, and the date pushed back
        // is the date that was just set.
        this.dateTimeProperty.addListener { value, old, new ->
            this.onDateTimeChanged(
                value as ObservableValue<out LocalDateTime?>,
                old,
                new
            )
        }
        this.getEditor().focusedProperty().addListener { value, old, new ->
            this.onFocusChanged(
                value as ObservableValue<out Boolean?>,
                old,
                new
            )
        }
    }

    fun setPattern(newPattern: String) {
        this.patternProperty.set(newPattern)
        this.updateColumnCount()
    }

    fun updateColumnCount() {
        // The column count is the pattern's length; for example, "yyyy-MM-dd HH:mm:ss" gives 19
        // columns.
        this.getEditor().prefColumnCount = this.pattern.length
    }

    private fun commitEditor() {
        this.getEditor().commitValue()
    }

    private fun onDateChanged(
        value: ObservableValue<out LocalDate?>,
        oldDate: LocalDate?,
        date: LocalDate?
    ) {
        var dateTime: LocalDateTime? = null
        if (date != null) {
            val value1 = dateTimeProperty.get()
            // The previous time of day is kept, or the current time is used if there was none. For
            // example, a value at 14:30 followed by a new calendar day gives that day at 14:30.
            var time = value1?.toLocalTime() ?: LocalTime.now()
            dateTime = LocalDateTime.of(date, time)
        }

        // A null date clears dateTime as well.
        dateTimeProperty.set(dateTime)
    }

    private fun onDateTimeChanged(
        value: ObservableValue<out LocalDateTime?>,
        oldTime: LocalDateTime?,
        time: LocalDateTime?
    ) {
        // Only the date reaches value, so a change to the time alone fires no value change; a new
        // converter is installed on every change.
        this.setValue(if (time != null) time.toLocalDate() else null as LocalDate?)
        this.setConverter(DateTimeConverter(this))
    }

    private fun onFocusChanged(
        value: ObservableValue<out Boolean?>,
        oldFocus: Boolean?,
        focus: Boolean?
    ) {
        // Focus can be null, so the code tests for false; the editor commits only when focus is
        // lost, not when it is gained.
        if (focus == false) {
            this.commitEditor()
        }
    }

    /**
     * A [SimpleObjectProperty] which transmits pattern changes to the owner's formatter
     */
    private class PatternProperty(private val owner: DateTimePicker) : SimpleObjectProperty<Any>() {
        /**
         * Every set, including setPattern's, goes through applyPattern. A value that is not a
         * String throws ClassCastException.
         */
        override fun set(newValue: Any?) {
            this.applyPattern(newValue as String)
        }

        fun applyPattern(newPattern: String) {
            // The string is stored before it is parsed. A pattern that ofPattern rejects with
            // IllegalArgumentException therefore leaves the property updated but formatter
            // unchanged, and setPattern then never reaches updateColumnCount.
            super.set(newPattern as Any?)
            val dateTimeFormatter = DateTimeFormatter.ofPattern(newPattern)
            owner.formatter = dateTimeFormatter
        }
    }

    companion object
}
