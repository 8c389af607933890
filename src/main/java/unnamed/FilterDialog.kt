package unnamed

import com.alravia.dbschema.diagram.model.Attribute
import javafx.scene.Node
import javafx.scene.layout.VBox
import javafx.stage.Modality

/**
 * The filter of one column of a browsed table, opened from its header: the filter row of [attribute]
 * and a comment on the column. OK saves the filter to [store] when it changed, and a typed comment to
 * [editor]. It does not block the table, which keeps one such dialog open at a time.
 */
class FilterDialog(
    store: AttributeStore,
    private val editor: AttributeEditor,
    private val attribute: Attribute,
    initialValue: String?
) : DialogBase<Unit>(null as javafx.stage.Window?, Modality.NONE, attribute.name) {

    // A number column gets the box with two fields (between); any other the row, which writes its value as a literal of
    // the table's database (store.escapeString2) and knows Mongo's ObjectId.
    private val filterBox: FilterRowBase = if (attribute.dataType.isNumeric) AttributeFilterBox(store, attribute, initialValue) else AttributeFilterRow(store, attribute, initialValue)
    private val commentField = rx.textField("comment")

    override fun createContentPane(): Node = VBox(8.0, filterBox, rx.label("commentLabel"), commentField)

    override fun apply(): CloseChoice {
        filterBox.saveIfChanged()
        val comment = commentField.text
        if (!comment.isNullOrBlank()) editor.setAttributeDescription(attribute, comment)
        return CloseChoice.CLOSE
    }
}
