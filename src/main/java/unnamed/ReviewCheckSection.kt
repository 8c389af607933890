package unnamed

import javafx.stage.Modality

/** A fixed list of results shown for review. */
class ReviewCheckSection(
   private val items: List<Any>
) : CheckSection() {

   override val key: String = "review"

   /**
    * Blocks input to its owner window while the review is shown, unlike the live section.
    */
   override val modality: Modality = Modality.WINDOW_MODAL

   override val children: List<Any>
      get() = items
}
