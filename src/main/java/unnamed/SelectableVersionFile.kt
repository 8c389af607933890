package unnamed

import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty

/** A [FileEntry] with a selection flag for the commit. */
internal class SelectableVersionFile(val file: FileEntry, selected: Boolean) {
    val selected: BooleanProperty = SimpleBooleanProperty(selected)
}
