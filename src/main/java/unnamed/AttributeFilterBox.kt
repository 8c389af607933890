/*
 * Builds one filter row for an attribute. The operator list depends on whether the attribute's
 * data type is numeric, and the initial filter string picks the starting operator and fills the
 * argument fields. Choosing a menu item swaps the operator and updates the row. buildValue turns
 * the operator and the field text into a filter string, and saveIfChanged passes it to the
 * AttributeStore only when it differs from the initial string.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Attribute
import javafx.event.ActionEvent
import javafx.scene.control.MenuItem
import javafx.scene.control.SplitMenuButton
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority

/*
 Each filter row has a SplitMenuButton to choose the filter pattern and up to two TextFields for the pattern arguments,
 with an AND label between them for patterns that take two arguments.
*/
class AttributeFilterBox(private val attributeStore: AttributeStore, private val attribute: Attribute, private val initialValue: String?) : FilterRowBase() {

    private val operatorMenu = SplitMenuButton()
    private val firstField = resources().textField("valueField1")
    private val secondField = resources().textField("valueField2")
    private val andLabel = resources().label("andLabel")
    private var selectedOperator: FilterOperator


    init {
        firstField.prefColumnCount = 7
        secondField.prefColumnCount = 7
        HBox.setHgrow(firstField, Priority.ALWAYS)
        HBox.setHgrow(secondField, Priority.ALWAYS)
        operatorMenu.isFocusTraversable = false
        val operators = FilterPatterns.operatorsFor(if (attribute.dataType.isNumeric) Number::class.java else String::class.java)
        // The first operator whose matches accepts initialValue is selected first. A null
        // initialValue or no match falls back to the first operator, so operatorsFor must return
        // at least one.
        var p = initialValue?.let { filterPatterns: String -> operators.firstOrNull { operator: FilterOperator -> operator.matches(filterPatterns) } }
        p = p ?: operators[0]
        selectedOperator = p
        refreshControls()

        for (operator in operators) {
            val menuItem = MenuItem(operator.label()).apply {
                id = FxSupport.slugId("filter-pattern", operator.label())
            }
            // Each item captures its own operator, and the companion handler stores it and calls
            // refreshControls.
            menuItem.setOnAction { onOperatorSelected(this, operator, it) }
            operatorMenu.items.add(menuItem)
        }
        //Hidden fields and label take no space in the row
        firstField.bindManagedToVisible()
        andLabel.bindManagedToVisible()
        secondField.bindManagedToVisible()
        children.addAll(operatorMenu, firstField, andLabel, secondField)
    }


    private fun refreshControls() {
        operatorMenu.text = selectedOperator.toString()
        firstField.isVisible = selectedOperator.argumentCount() > 0
        secondField.isVisible = selectedOperator.argumentCount() > 1
        andLabel.isVisible = selectedOperator.argumentCount() == 2
        if (selectedOperator.argumentCount() == 0) {
            firstField.text = null
            firstField.requestFocus()
        }else {
            secondField.text = null
            secondField.requestFocus()
        }
        // The fields are refilled from initialValue's parsed arguments, not from typed text, so
        // after each operator switch they show up to two entries parsed for the new operator.
        val listFilterPatterns  = selectedOperator.parseArguments(initialValue)
        if (listFilterPatterns.isNotEmpty()) {
            firstField.text = listFilterPatterns[0]
        }
        if (listFilterPatterns.size > 1) secondField.text = listFilterPatterns[1]
    }


    fun buildValue(): String? {
        // Null means a needed argument is blank. For a two-argument operator, a first field of 5
        // and an empty second field give null, which saveIfChanged stores as a cleared filter.
        return if (selectedOperator.argumentCount() == 0) {
            selectedOperator.format(listOf())
        } else if (selectedOperator.argumentCount() == 1) {
            if (firstField.text.isNullOrBlank()) null else selectedOperator.format(listOf(firstField.text))
        } else {
            if (firstField.text.isNullOrBlank() || secondField.text.isNullOrBlank()) null else selectedOperator.format(listOf(firstField.text, secondField.text))
        }
    }


    override fun saveIfChanged(): Boolean {
        val newValue = buildValue()
        // This is true whenever the two values differ. Null before and null after saves nothing,
        // while initial "x" and new null stores null.
        if (newValue != null && newValue != initialValue || initialValue != null && initialValue != newValue) {
            attributeStore.applyAttributeValue(attribute, newValue)
            return true
        }
        return false
    }

    companion object {

        private fun onOperatorSelected(box: AttributeFilterBox, operator: FilterOperator, event: ActionEvent) {
            box.selectedOperator = operator
            box.refreshControls()
        }
    }
}
