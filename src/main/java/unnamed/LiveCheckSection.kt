package unnamed

import javafx.stage.Modality

/** The current result of a check runner, together with a callback to load it again. */

class LiveCheckSection(
   val source: ModelCheckRunner,
   val loader: () -> Unit
) : CheckSection() {

   override val key: String = "live"

   override val modality: Modality = Modality.NONE

   /**
    * Reads the runner on every access: empty until a result exists, then exactly one element.
    */
   override val children: List<Any>
      get() = source.currentResult
         ?.let { listOf(it) }
         ?: emptyList()
}
