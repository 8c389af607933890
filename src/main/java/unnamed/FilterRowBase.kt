package unnamed

import javafx.scene.layout.HBox

/**
 * One row of a column's filter dialog: the controls that build a filter value, which the row
 * saves to its store when the dialog is confirmed.
 */
abstract class FilterRowBase : HBox(5.0) {
    private val resources: Localizer2 by lazy { Localizer2(this::class, this) }

    /** The texts and controls of the row's class. */
    fun resources(): Localizer2 = resources

    /** Saves the row's value when it differs from the one it was opened with; answers whether it did. */
    abstract fun saveIfChanged(): Boolean
}
