/*
 * Builds one filter row for an attribute: a split menu of operators that suit the attribute's data
 * type, and a text field for the operator's argument. On construction, the first operator that
 * matches the existing filter text is preselected and its argument is shown. If there is no
 * existing text, the first operator is chosen instead. saveIfChanged turns the current choice into
 * filter text and hands it to the store only when it differs from the starting value.
 */
package unnamed

import com.alravia.dbschema.data.model.data.ObjectId
import com.alravia.dbschema.diagram.model.Attribute
import javafx.scene.control.MenuItem
import javafx.scene.control.SplitMenuButton
import javafx.scene.control.TextField
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority

class AttributeFilterRow(
    private val host: AttributeStore,
    private val attribute: Attribute,
    private val initialValue: String?
) : FilterRowBase() {

    private var pattern: FilterOperator? = null
    private var needsConversion: Boolean = true
    private val patternButton: SplitMenuButton = SplitMenuButton()
    private val valueInput: TextField = TextField().apply {
        id = "valueField"
    }

    init {
        valueInput.promptText = "Type text here"
        HBox.setHgrow(valueInput, Priority.ALWAYS)
        patternButton.isFocusTraversable = false
        // Numeric types get number operators and MongoDB object ids get their own set. Every other
        // type gets string operators.
        val valueType = when {
            attribute.dataType.isNumeric -> Number::class.java
            attribute.dataType.isMongoDbObjectId -> ObjectId::class.java
            else -> String::class.java
        }
        val possiblePatterns = FilterPatterns.operatorsFor(valueType)
        for (operator in possiblePatterns) {
            if (initialValue != null
                && pattern == null
                && operator.matches(initialValue)) {
                // selectPattern clears the field, so the extracted argument must be set after it.
                // That argument is then marked as needing no escaping.
                selectPattern(operator)
                val extract = operator.parseArguments(initialValue)
                if (extract.isNotEmpty()) {
                    valueInput.setText(extract[0])
                    needsConversion = false
                }
            }
            val item = MenuItem(operator.label())
            item.setId(FxSupport.slugId("filter-pattern", operator.label()))
            item.setOnAction { _ -> selectPattern(operator) }
            patternButton.items.add(item)
        }
        if (initialValue == null && !possiblePatterns.isEmpty()) {
            selectPattern(possiblePatterns.first())
        }
        children.addAll(patternButton, valueInput)
    }

    private fun selectPattern(selected: FilterOperator) {
        pattern = selected
        patternButton.setText(selected.toString())
        valueInput.setVisible(selected.argumentCount() > 0)
        valueInput.setText(null)
        needsConversion = true
        valueInput.requestFocus()
    }

    fun buildFilter(): String? {
        if (pattern!!.argumentCount() == 0) return pattern!!.format(emptyList())
        else {
            var value: String? = valueInput.getText()
            // Text the user typed is escaped by the store before formatting. Text taken from the
            // initial filter is used as it stands.
            if (needsConversion) value = host.escapeString2(value)
            return if (value?.isNotBlank() == true) pattern!!.format(listOf(value)) else null
        }
    }

    override fun saveIfChanged(): Boolean {
        val nextVal = buildFilter()
        // Example: an initial value of "x" with a blank field gives null, so the change is saved
        // as null. When both values are null, nothing has changed.
        val changed = nextVal != null && nextVal != initialValue
                || initialValue != null && initialValue != nextVal
        if (changed) host.applyAttributeValue(attribute, nextVal)
        return changed
    }
}
