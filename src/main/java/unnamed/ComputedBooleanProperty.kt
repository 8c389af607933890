/*
 * A BooleanProperty whose value is recomputed from the supplier only when refresh() is called.
 */
package unnamed

import javafx.beans.property.SimpleBooleanProperty

class ComputedBooleanProperty(private val supplier: () -> Boolean) : SimpleBooleanProperty() {

    fun refresh() {
        val result = supplier()
        if(result != value) {
            value = result
        }
    }
}
