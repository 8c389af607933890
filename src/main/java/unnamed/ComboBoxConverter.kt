/*
 * Converts sources to their display names and back, turning null into an empty string.
 */
package unnamed

import javafx.scene.control.ComboBox
import javafx.util.StringConverter

class ComboBoxConverter internal constructor(
    private val combo: ComboBox<DataSource>,
) : StringConverter<DataSource>() {

    override fun toString(data: DataSource?): String = data?.displayName.orEmpty()

    /**
     * When several items share a display name, the first one in the list is returned; no match
     * gives null.
     */
    override fun fromString(string: String?): DataSource? = combo.items.firstOrNull { data -> data?.displayName == string }
}
