/*
 * Pairs a label with a CaptureSource target, keeping a private Callout2.
 */
package unnamed

class ValueBinding(
    private val model: Callout2,
    val label: String,
    val target: CaptureSource,
)
