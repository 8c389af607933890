package unnamed

import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleObjectProperty

/**
 * Pairs a [FileEntry2] with an observable status that table cells listen to.
 */
class ObservableItem(val item: FileEntry2) {
    /**
     * Starts null until a status is known; cells render null as no overlay.
     */
    val property: ObjectProperty<StatusRecord?> = SimpleObjectProperty(null)
}
