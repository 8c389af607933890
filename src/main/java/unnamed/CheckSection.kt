package unnamed

import javafx.stage.Modality

/** A named source of check results, shown in a window of the given modality. */
sealed class CheckSection {

   abstract val key: String

   abstract val modality: Modality

   /**
    * Untyped, so the rows of a section may be of any kind.
    */
   abstract val children: List<Any>
}
