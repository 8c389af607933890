package unnamed

import javafx.css.PseudoClass

/**
 * The CSS pseudo classes the edited grid styles its nodes with.
 */
object EditedPseudoClasses {
    /**
     * Marks the tile that is highlighted as edited.
     */
    val editedPseudoClass: PseudoClass = PseudoClass.getPseudoClass("edited")
}
