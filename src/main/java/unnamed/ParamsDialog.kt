/*
 * Builds a labelled text field for each bind parameter, prefilled from the initial map by key, and
 * hands the entered text back through collectValues. Fields sit in a LinkedHashMap keyed by
 * parameter key, so values come back in parameter order; a repeated key keeps its first position
 * but returns the text of its last field.
 */
package unnamed

import javafx.scene.Node
import javafx.scene.control.TextField
import javafx.scene.layout.GridPane
import javafx.scene.layout.VBox
import javafx.scene.control.Label
import javafx.stage.Window

/**
 * Dialog to input values for query parameters.
 */
class ParamsDialog(owner: Window?, private val params: List<SqlBindParameter>, private val initial: Map<String, String> = emptyMap()) : BaseDialog(owner) {

    /** For the SQL editor's tab. */
    constructor(py: EditorTab, params: List<SqlBindParameter>) : this(py.editor.scene?.window, params)

    private val fields = LinkedHashMap<String, TextField>()

    init {
        setDialogTitle(this.rx.b("dialog.title.text"))
    }

    fun collectValues(): Map<String, String> {
        return fields.mapValues { (_, field) -> field.text }
    }

    override fun createContentPane(): Node {
        val grid = GridPane()
        grid.hgap = 10.0
        grid.vgap = 8.0

        var row = 0
        for (param in params) {
            val label = if (param.name != null) param.key else param.key
            // A key absent from initial starts with an empty field.
            val field = TextField(initial[param.key].orEmpty())
            field.id = FxSupport.slugId("param", param.key)
            fields[param.key] = field
            grid.add(Label(label), 0, row)
            grid.add(field, 1, row)
            row++
        }

        val spaceBox = spaceVBox(VBox())
        return addGrowingChild(addChild(spaceBox, rx.label("hint")), grid)
    }

    override fun createButtons() {
        addOkButton()
        addCancelButton()
    }

    /**
     * OK closes without validating the fields, and apply itself stores nothing.
     */
    override fun apply(): CloseChoice {
        return CloseChoice.CLOSE
    }
}
