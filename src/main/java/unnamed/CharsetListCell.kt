/*
 * List cell for charsets. It shows the charset's canonical name, the fallback text for a null
 * item, and no text for empty rows.
 */
package unnamed

import java.nio.charset.Charset

import javafx.scene.control.ListCell

class CharsetListCell(private val fallbackText : String) : ListCell<Charset>() {
    override fun updateItem(item: Charset?, empty: Boolean) {
        setCellText(item, empty)
    }

    protected fun setCellText(item: Charset?, empty: Boolean) {
        super.updateItem(item, empty)

        text = if (empty) {
            null
        } else {
            if (item == null) fallbackText else item.name()
        }
    }
}
