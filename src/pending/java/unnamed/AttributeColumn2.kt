/*
 * Defines an editable table column bound to one attribute. Each row value is an index, and each
 * cell shows the RenderOptions formatter's output for that attribute at that index. Committed
 * edits go back through updateValue. The header graphic is a glyph label that updateLabel fills
 * from the sort order, the foreign key and the data type. It runs once in init and again only when
 * updateLabel is called.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Attribute

import javafx.beans.property.ReadOnlyStringWrapper
import javafx.event.EventHandler
import javafx.scene.control.Label
import javafx.scene.control.TableColumn
import javafx.util.Callback

/**
 * Editable table column for one attribute. The header graphic shows glyphs for the sort order,
 * a foreign key and the attribute's data type.
 */
class AttributeColumn2(private val tableModel: RenderOptions, attribute: AttributeItem) : TableColumn<Number, String>() {
    private val typeLabel = Label(null)

    init {
        isEditable = true
        isSortable = false

        // The attribute getter casts userData back, so storing another type here makes that getter
        // throw ClassCastException.
        userData = attribute

        typeLabel.styleClass.addAll(FontSource.BOOTSTRAP.fontFamily(), "glyph")
        typeLabel.style = "-fx-text-fill: #6c7683"
        graphic = typeLabel

        cellValueFactory = Callback { features ->
            ReadOnlyStringWrapper(tableModel.formatter().format(attribute, features.value.toInt()))
        }

        onEditCommit = EventHandler { event ->
            if (event.rowValue != null && event.newValue != null) {
                tableModel.updateValue(event.rowValue.toInt(), attribute, event.newValue)
            }
        }

        text = attribute.name
        id = FxSupport.slugId("col", attribute.name)

        // Each cell is an InlineEditor built for this column.
        cellFactory = Callback { column ->
            val result = InlineEditor(this)
            result
        }

        updateLabel()
    }

    val attribute: AttributeItem
        get() = this.userData as AttributeItem

    fun updateLabel() { // header label
        val attribute = this.attribute
        val iconLabelText = buildString {
            // A sort order of -1 adds the descending glyph and 1 the ascending one; any other
            // value adds none. The cast throws if the item is not an Attribute.
            when (tableModel.formatter().sortOrder(attribute as Attribute)) {
                -1 -> append(IconFactory.descendingIcon().glyph())
                 1 -> append(IconFactory.ascendingIcon() .glyph())
            }

            if (tableModel.formatter().foreignKey(attribute) != null) {
                append(IconFactory.foreignKey().glyph())
            }

            // Only the first matching type test adds a glyph, so at most one of numeric, date or
            // boolean appears.
            if (attribute.dataType.isNumeric) {
                append(IconFactory.numericIcon().glyph())
            } else if (attribute.dataType.isDate) {
                append(IconFactory.dateIcon().glyph())
            } else if (attribute.dataType.isBoolean) {
                append(IconFactory.booleanIcon().glyph())
            }
        }
        typeLabel.text = iconLabelText
    }
}
